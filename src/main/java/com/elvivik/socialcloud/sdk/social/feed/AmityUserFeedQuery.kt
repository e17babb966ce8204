/*
 * Queries one user's feed. The builder fixes the sort order and a deleted-post filter. The built
 * query passes the user id, sort and filter to a new use case on each call, which returns either a
 * PagingData stream or a PagedList stream.
 */
package com.elvivik.socialcloud.sdk.social.feed

import androidx.paging.PagedList
import androidx.paging.PagingData

import com.syvavia.ekosdk.internal.usecase.post.GetUserFeedPagedListUseCase
import com.syvavia.ekosdk.internal.usecase.post.GetUserFeedPagingDataUseCase

import io.reactivex.Flowable

class AmityUserFeedQuery private constructor(
        private val userId: String,
        private val sortOption: AmityUserFeedSortOption,
        private val isDeleted: Boolean?) {

    class Builder internal constructor(private val userId: String) {

        /**
         * Stays LAST_CREATED when sortBy is never called.
         */
        private var sortOption = AmityUserFeedSortOption.LAST_CREATED
        private var isDeleted: Boolean? = null

        fun sortBy(sortOption: AmityUserFeedSortOption): Builder {
            this.sortOption = sortOption
            return this
        }

        /**
         * Only false sets the filter; true leaves it as it was, which is null by default.
         */
        fun includeDeleted(includeDeleted: Boolean): Builder {
            if (!includeDeleted) {
                this.isDeleted = false
            }
            return this
        }

        fun build(): AmityUserFeedQuery {
            return AmityUserFeedQuery(userId, sortOption, isDeleted)
        }
    }

    fun getPagingData(): Flowable<PagingData<AmityPost>> {
        return GetUserFeedPagingDataUseCase().execute(userId, sortOption, isDeleted)
    }

    fun query(): Flowable<PagedList<AmityPost>> {
        return GetUserFeedPagedListUseCase().execute(userId, sortOption, isDeleted)
    }
}
