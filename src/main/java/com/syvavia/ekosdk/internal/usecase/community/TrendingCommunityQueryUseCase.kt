package com.syvavia.ekosdk.internal.usecase.community

import androidx.paging.PagedList as t0

import com.elvivik.socialcloud.sdk.social.community.AmityCommunity
import com.syvavia.ekosdk.internal.repository.community.CommunityRepository

import io.reactivex.Flowable as g

class TrendingCommunityQueryUseCase {
    fun execute(): g<t0<AmityCommunity>> {
        return CommunityRepository().getTrendingCommunities()
    }
}
