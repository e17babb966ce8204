/*
 * Streams a community's posts as PagingData, narrowed to the listed post data types on top of the
 * sort, feed type and deleted filters.
 */
package com.syvavia.ekosdk.internal.usecase.post

import androidx.paging.PagingData
import com.elvivik.socialcloud.sdk.social.feed.AmityCommunityFeedSortOption
import com.elvivik.socialcloud.sdk.social.feed.AmityFeedType
import com.elvivik.socialcloud.sdk.social.feed.AmityPost
import com.syvavia.ekosdk.internal.repository.post.PostRepository
import io.reactivex.Flowable
import com.syvavia.ekosdk.internal.repository.post.getCommunityPostPagingData

class GetCommunityPostPagingDataUseCase {

    /**
     * postTypes is handed over exactly as given, with no check here for an empty list, and a null
     * isDeleted becomes a null includeDeleted.
     */
    fun execute(
        communityId: String,
        sortOption: AmityCommunityFeedSortOption,
        isDeleted: Boolean?,
        feedType: AmityFeedType,
        postTypes : List<AmityPost.DataType>
    ): Flowable<PagingData<AmityPost>> =
        PostRepository().getCommunityPostPagingData(
            communityId = communityId,
            sortOption = sortOption,
            feedType = feedType,
            includeDeleted = isDeleted,
            postTypes = postTypes
        )
}
