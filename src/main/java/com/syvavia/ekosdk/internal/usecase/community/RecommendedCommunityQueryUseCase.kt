/*
 * Returns the recommended communities as a paged Flowable from a newly created community
 * repository; it takes no arguments.
 */
package com.syvavia.ekosdk.internal.usecase.community

import androidx.paging.PagedList

import com.elvivik.socialcloud.sdk.social.community.AmityCommunity
import com.syvavia.ekosdk.internal.repository.community.CommunityRepository

import io.reactivex.Flowable

class RecommendedCommunityQueryUseCase {
    fun execute(): Flowable<PagedList<AmityCommunity>> {
        return CommunityRepository().getRecommendedCommunities()
    }
}
