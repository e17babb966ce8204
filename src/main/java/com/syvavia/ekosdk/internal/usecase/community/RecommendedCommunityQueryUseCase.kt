package com.syvavia.ekosdk.internal.usecase.community

import androidx.paging.PagedList as t0

import com.elvivik.socialcloud.sdk.social.community.AmityCommunity
import com.syvavia.ekosdk.internal.repository.community.CommunityRepository

import io.reactivex.Flowable as g

class RecommendedCommunityQueryUseCase {
    fun execute(): g<t0<AmityCommunity>> {
        // Takes no arguments, and each call builds a new repository and query.
        return CommunityRepository().getRecommendedCommunities()
    }
}
