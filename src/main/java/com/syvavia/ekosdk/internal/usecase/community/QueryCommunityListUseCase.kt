/*
 * Returns a paged Flowable of communities matching a keyword, category, filter and sort option,
 * built by a new community repository with no checks of its own.
 */
package com.syvavia.ekosdk.internal.usecase.community

import androidx.paging.PagedList

import com.elvivik.socialcloud.sdk.social.community.AmityCommunity
import com.elvivik.socialcloud.sdk.social.community.AmityCommunityFilter
import com.elvivik.socialcloud.sdk.social.community.AmityCommunitySortOption
import com.syvavia.ekosdk.internal.repository.community.CommunityRepository

import io.reactivex.Flowable

class QueryCommunityListUseCase {
    fun execute(keyword: String, categoryId: String, filter: AmityCommunityFilter, sortBy: AmityCommunitySortOption,isDeleted: Boolean?): Flowable<PagedList<AmityCommunity>> {
        // Every argument, including a null isDeleted, reaches the repository unchanged.
        return CommunityRepository().getCommunityCollection(keyword, categoryId, filter, sortBy,isDeleted)
    }
}
