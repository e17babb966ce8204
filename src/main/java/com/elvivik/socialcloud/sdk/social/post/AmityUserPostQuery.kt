/*
 * Builds a query for one user's posts. The Builder collects a user id, sort option, deleted filter
 * and post types, build() copies them into an AmityUserPostQuery, and reading pagingData passes
 * them to GetUserPostPagingDataUseCase. Unlike the community query, it has no feed type.
 */
package com.elvivik.socialcloud.sdk.social.post

import androidx.paging.PagingData

import com.elvivik.socialcloud.sdk.social.feed.AmityPost
import com.elvivik.socialcloud.sdk.social.feed.AmityUserFeedSortOption
import com.syvavia.ekosdk.internal.usecase.post.GetUserPostPagingDataUseCase

import io.reactivex.Flowable

class AmityUserPostQuery internal constructor(
    private val userId: String,
    private val sortOption: AmityUserFeedSortOption,
    private val isDeleted: Boolean?,
    private val postTypes: List<AmityPost.DataType>
) {
    /**
     * Each read starts a new use case and a new Flowable.
     */
    val pagingData: Flowable<PagingData<AmityPost>>
        get() {
            return GetUserPostPagingDataUseCase().execute(userId, sortOption, isDeleted, postTypes)
        }

    class Builder internal constructor(private val userId: String) {
        private var isDeleted: Boolean? = null
        private var sortOption: AmityUserFeedSortOption = AmityUserFeedSortOption.LAST_CREATED
        private var postTypes: List<AmityPost.DataType> = emptyList()

        fun build(): AmityUserPostQuery =
            AmityUserPostQuery(userId, sortOption, isDeleted, postTypes)

        /**
         * False sets isDeleted to false. True leaves the field as it is, which is null by default,
         * so no deleted filter is passed.
         */
        fun includeDeleted(includeDeleted: Boolean): Builder = apply {
            if (!includeDeleted) {
                isDeleted = false
            }
        }

        /**
         * Optional sorting. default is last created
         */
        fun sortBy(sortOption: AmityUserFeedSortOption): Builder = apply {
            this.sortOption = sortOption
        }

        fun types(postTypes: List<AmityPost.DataType>): Builder = apply {
            this.postTypes = postTypes
        }
    }
}
