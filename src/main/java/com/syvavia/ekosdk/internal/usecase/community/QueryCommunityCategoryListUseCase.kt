/*
 * Returns a paged Flowable of community categories, ordered by the given sort option, straight
 * from a new category repository.
 */
package com.syvavia.ekosdk.internal.usecase.community

import androidx.paging.PagedList

import com.elvivik.socialcloud.sdk.social.community.AmityCommunityCategory
import com.elvivik.socialcloud.sdk.social.community.AmityCommunityCategorySortOption
import com.syvavia.ekosdk.internal.repository.community.CommunityCategoryRepository

import io.reactivex.Flowable

class QueryCommunityCategoryListUseCase {
    fun execute(sortOption: AmityCommunityCategorySortOption, isDeleted: Boolean?): Flowable<PagedList<AmityCommunityCategory>> {
        // A null isDeleted is passed on as is; no argument is checked here.
        return CommunityCategoryRepository().getAllCategories(sortOption, isDeleted)
    }
}
