/*
 * Builds a query for a community's posts. The Builder collects a community id, sort option,
 * deleted filter, feed type and post types, build() copies them into an AmityCommunityPostQuery,
 * and reading pagingData hands them to GetCommunityPostPagingDataUseCase. Defaults are
 * LAST_CREATED sort, PUBLISHED feed, an empty type list and a null deleted filter.
 */
package com.elvivik.socialcloud.sdk.social.post

import androidx.paging.PagingData

import com.elvivik.socialcloud.sdk.social.feed.AmityCommunityFeedSortOption
import com.elvivik.socialcloud.sdk.social.feed.AmityFeedType
import com.elvivik.socialcloud.sdk.social.feed.AmityPost
import com.syvavia.ekosdk.internal.usecase.post.GetCommunityPostPagingDataUseCase

import io.reactivex.Flowable

/**
 *  Post query to fetch posts that belong to a community.
 *  By default using [Builder] the query will fetch only published posts
 *  sorted by last created.
 */
class AmityCommunityPostQuery internal constructor(
    private val communityId: String,
    private val sortOption: AmityCommunityFeedSortOption,
    private val isDeleted: Boolean?,
    private val feedType: AmityFeedType,
    private val postTypes: List<AmityPost.DataType>
) {

    /**
     * Each read runs a new use case and returns a new Flowable, so reading it twice yields two
     * separate streams.
     */
    val pagingData: Flowable<PagingData<AmityPost>>
        get() {
            return GetCommunityPostPagingDataUseCase().execute(communityId, sortOption,
                isDeleted, feedType, postTypes)
        }

    fun query() {}

    class Builder internal constructor(private val communityId: String) {

        /**
         * Null means no deleted filter is passed; only includeDeleted(false) changes it.
         */
        private var isDeleted: Boolean? = null
        private var sortOption: AmityCommunityFeedSortOption = AmityCommunityFeedSortOption.LAST_CREATED
        private var feedType: AmityFeedType = AmityFeedType.PUBLISHED
        private var postTypes: List<AmityPost.DataType> = emptyList()


        fun build(): AmityCommunityPostQuery =
            AmityCommunityPostQuery(communityId, sortOption, isDeleted, feedType, postTypes)

        fun feedType(feedType: AmityFeedType): Builder = apply {
            this.feedType = feedType
        }

        /**
         * Passing false sets isDeleted to false. Passing true leaves the field unchanged, so it
         * stays null unless false was set earlier.
         */
        fun includeDeleted(includeDeleted: Boolean): Builder = apply {
            if (!includeDeleted) {
                isDeleted = false
            }
        }

        /**
         * Optional sorting. default is last created
         */
        fun sortBy(sortOption: AmityCommunityFeedSortOption): Builder = apply {
            this.sortOption = sortOption
        }

        fun types(postTypes: List<AmityPost.DataType>): Builder = apply {
            this.postTypes = postTypes
        }
    }
}
