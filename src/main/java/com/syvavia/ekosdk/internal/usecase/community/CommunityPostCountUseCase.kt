/*
 * Exposes a community's post count for one feed type as a Flowable taken directly from a newly
 * constructed community repository.
 */
package com.syvavia.ekosdk.internal.usecase.community

import com.elvivik.socialcloud.sdk.social.feed.AmityFeedType
import com.syvavia.ekosdk.internal.repository.community.CommunityRepository

import io.reactivex.Flowable

class CommunityPostCountUseCase {
    fun execute(targetId: String, feedType: AmityFeedType): Flowable<Int> = CommunityRepository().getPostCount(targetId, feedType)
}
