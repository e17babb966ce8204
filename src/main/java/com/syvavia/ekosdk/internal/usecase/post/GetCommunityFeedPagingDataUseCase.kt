/*
 * Streams a community feed as PagingData for the Paging library, passing the community id, sort
 * option, feed type and deleted flag to the repository.
 */
package com.syvavia.ekosdk.internal.usecase.post

import androidx.paging.PagingData
import com.elvivik.socialcloud.sdk.social.feed.AmityCommunityFeedSortOption
import com.elvivik.socialcloud.sdk.social.feed.AmityFeedType
import com.elvivik.socialcloud.sdk.social.feed.AmityPost
import com.syvavia.ekosdk.internal.repository.post.PostRepository
import io.reactivex.Flowable
import com.syvavia.ekosdk.internal.repository.post.getCommunityFeedPagingData

class GetCommunityFeedPagingDataUseCase {

    /**
     * Named arguments bind each value regardless of order; isDeleted maps to includeDeleted, and a
     * null is passed through.
     */
    fun execute(
        communityId: String,
        sortOption: AmityCommunityFeedSortOption,
        isDeleted: Boolean?,
        feedType: AmityFeedType
    ): Flowable<PagingData<AmityPost>> = PostRepository().getCommunityFeedPagingData(
            communityId = communityId,
            sortOption = sortOption,
            feedType = feedType,
            includeDeleted = isDeleted
    )
}
