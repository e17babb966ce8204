/*
 * Exposes a community's post feed as a stream of PagedList pages by handing the filters to the
 * repository, building a new repository on each call.
 */
package com.syvavia.ekosdk.internal.usecase.post

import androidx.paging.PagedList
import com.elvivik.socialcloud.sdk.social.feed.AmityCommunityFeedSortOption
import com.elvivik.socialcloud.sdk.social.feed.AmityFeedType
import com.elvivik.socialcloud.sdk.social.feed.AmityPost
import com.syvavia.ekosdk.internal.repository.post.PostRepository
import io.reactivex.Flowable
import com.syvavia.ekosdk.internal.repository.post.getCommunityFeedPagedList

class GetCommunityFeedPagedListUseCase {

    /**
     * isDeleted is passed as includeDeleted; it is nullable, and a null is forwarded unchanged
     * rather than turned into true or false.
     */
    fun execute(
        communityId: String,
        sortOption: AmityCommunityFeedSortOption,
        isDeleted: Boolean?,
        feedType: AmityFeedType
    ): Flowable<PagedList<AmityPost>> = PostRepository().getCommunityFeedPagedList(
        communityId = communityId,
        sortOption = sortOption,
        includeDeleted = isDeleted,
        feedType = feedType
    )
}
