/*
 * Exposes one user's feed as PagedList pages, sorted by the given option.
 */
package com.syvavia.ekosdk.internal.usecase.post

import androidx.paging.PagedList
import com.elvivik.socialcloud.sdk.social.feed.AmityPost
import com.elvivik.socialcloud.sdk.social.feed.AmityUserFeedSortOption
import com.syvavia.ekosdk.internal.repository.post.PostRepository
import io.reactivex.Flowable
import com.syvavia.ekosdk.internal.repository.post.getUserFeedPagedList

class GetUserFeedPagedListUseCase {

    /**
     * The arguments are positional, so userId, sortOption and isDeleted must match the
     * repository's parameter order; a null isDeleted is passed as is.
     */
    fun execute(
        userId: String,
        sortOption: AmityUserFeedSortOption,
        isDeleted: Boolean?
    ): Flowable<PagedList<AmityPost>> =
        PostRepository().getUserFeedPagedList(userId, sortOption, isDeleted)
}
