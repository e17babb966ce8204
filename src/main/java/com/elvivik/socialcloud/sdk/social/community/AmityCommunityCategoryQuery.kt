package com.elvivik.socialcloud.sdk.social.community

import androidx.paging.PagedList

import com.syvavia.ekosdk.internal.usecase.community.QueryCommunityCategoryListUseCase

import io.reactivex.Flowable

/**
 * A query of the community categories in one order, optionally only deleted or only not deleted
 * ones (null: both).
 */
class AmityCommunityCategoryQuery(
        val sortBy: AmityCommunityCategorySortOption,
        val isDeleted: Boolean?
) {

    fun query(): Flowable<PagedList<AmityCommunityCategory>> = QueryCommunityCategoryListUseCase().execute(sortBy, isDeleted)

    /**
     * Sorted by name and without deleted categories unless told otherwise.
     */
    class Builder {
        private var sortBy: AmityCommunityCategorySortOption = AmityCommunityCategorySortOption.NAME
        private var isDeleted: Boolean? = false

        fun sortBy(sortOption: AmityCommunityCategorySortOption): Builder = apply { this.sortBy = sortOption }

        fun includeDeleted(includeDeleted: Boolean): Builder = apply { this.isDeleted = if (includeDeleted) null else false }

        fun build(): AmityCommunityCategoryQuery = AmityCommunityCategoryQuery(sortBy, isDeleted)

        fun query(): Flowable<PagedList<AmityCommunityCategory>> = build().query()
    }
}
