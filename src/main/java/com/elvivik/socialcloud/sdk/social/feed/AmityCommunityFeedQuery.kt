package com.elvivik.socialcloud.sdk.social.feed

import androidx.paging.PagedList
import androidx.paging.PagingData
import com.syvavia.ekosdk.internal.usecase.post.GetCommunityFeedPagedListUseCase
import com.syvavia.ekosdk.internal.usecase.post.GetCommunityFeedPagingDataUseCase
import io.reactivex.Flowable

/**
 * Private, so a query can only be made through Builder.build().
 */
class AmityCommunityFeedQuery private constructor(
    private val communityId: String,
    private val sortOption: AmityCommunityFeedSortOption,
    private val isDeleted: Boolean?,
    private val feedType: AmityFeedType
) {

    /**
     * This method is used to get community feeds as PagingData.
     * To get sorted and filtered community feeds call [AmitySocialClient.newPostRepository] first.
     *
     * @startcode
     * AmitySocialClient.newPostRepository()
     * .getCommunityFeed("COMMUNITY ID")
     * .getPagingData()
     * @endcode
     *
     * @return a PagingData object containing the [AmityPost] objects wrapped with the [Flowable] datatype.
     *
     */
    fun getPagingData(): Flowable<PagingData<AmityPost>> =
        GetCommunityFeedPagingDataUseCase().execute(communityId, sortOption, isDeleted, feedType)

    /**
     * This method is used to get community feeds as PagningList.
     * To get sorted and filtered community feeds call [AmitySocialClient.newPostRepository] first.
     *
     * @startcode
     * AmitySocialClient.newPostRepository()
     *      .getCommunityFeed("COMMUNITY ID")
     *      .query()
     * @endcode
     *
     * @return a PagedList object containing the [AmityPost] objects wrapped with the [Flowable] datatype.
     *
     */
    fun query(): Flowable<PagedList<AmityPost>> =
        GetCommunityFeedPagedListUseCase().execute(communityId, sortOption, isDeleted, feedType)

    /**
     * Created inside the module, reached through AmityFeedRepository.getCommunityFeed().
     */
    class Builder internal constructor(private val communityId: String) {

        // Used when sortBy() is never called.
        private var sortOption = AmityCommunityFeedSortOption.LAST_CREATED
        // Null means no deleted filter is passed to the use cases. Only includeDeleted(false)
        // changes it, and it changes it to false.
        private var isDeleted: Boolean? = null
        // Used when feedType() is never called.
        private var feedType = AmityFeedType.PUBLISHED

        /**
         * This method will sort the community feed list by defined Enum.
         *
         * @param sortOption [AmityCommunityFeedSortOption]
         *
         * @return Builder
         *
         * @startcode
         * AmitySocialClient.newPostRepository()
         *          .getCommunityFeed(COMMUNITY_ID)
         *          .sortBy(AmityCommunityFeedSortOption.LAST_CREATED)
         *          .getPagingData()
         *
         * @endcode
         *
         */
        fun sortBy(sortOption: AmityCommunityFeedSortOption): Builder =
            apply { this.sortOption = sortOption }

        // Passing true does not reset isDeleted. For example, includeDeleted(false) followed by
        // includeDeleted(true) still builds with isDeleted = false.
        fun includeDeleted(includeDeleted: Boolean): Builder =
            apply { if (!includeDeleted) isDeleted = false }

        fun feedType(feedType: AmityFeedType): Builder =
            apply { this.feedType = feedType }

        // Each query method creates a fresh use case, so every call starts its own stream.
        fun build() = AmityCommunityFeedQuery(communityId, sortOption, isDeleted, feedType)
    }
}
