package com.syvavia.ekosdk.internal.usecase.community

import androidx.paging.PagedList as t0

import com.elvivik.socialcloud.sdk.social.community.AmityCommunityCategory
import com.elvivik.socialcloud.sdk.social.community.AmityCommunityCategorySortOption
import com.syvavia.ekosdk.internal.repository.community.CommunityCategoryRepository

import io.reactivex.Flowable as g

class QueryCommunityCategoryListUseCase {
    fun execute(sortOption: AmityCommunityCategorySortOption, isDeleted: Boolean?): g<t0<AmityCommunityCategory>> {
        // isDeleted may be null and is forwarded as is, with no default chosen here.
        return CommunityCategoryRepository().getAllCategories(sortOption, isDeleted)
    }
}
