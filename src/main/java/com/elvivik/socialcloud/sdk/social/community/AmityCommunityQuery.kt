package com.elvivik.socialcloud.sdk.social.community

import androidx.paging.PagedList

import com.syvavia.ekosdk.internal.usecase.community.QueryCommunityListUseCase

import io.reactivex.Flowable

/**
 * Represents the result of a community query that needs to be collected.
 *
 *
 * A query is created using [AmityCommunityRepository.getCommunities] builder.
 */
class AmityCommunityQuery(
        val keyword: String,
        val categoryId: String,
        val filter: AmityCommunityFilter,
        val sortBy: AmityCommunitySortOption,
        val isDeleted: Boolean?
) {

    /**
     * Each call builds a new use case from the stored fields; keyword and categoryId are empty
     * strings when the builder had none.
     */
    fun query(): Flowable<PagedList<AmityCommunity>> = QueryCommunityListUseCase().execute(
            keyword,
            categoryId,
            filter,
            sortBy,
            isDeleted
    )


}
