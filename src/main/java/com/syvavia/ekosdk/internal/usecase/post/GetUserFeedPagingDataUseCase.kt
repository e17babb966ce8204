/*
 * Streams one user's feed as PagingData for the Paging library, sorted by the given option.
 */
package com.syvavia.ekosdk.internal.usecase.post

import androidx.paging.PagingData
import com.elvivik.socialcloud.sdk.social.feed.AmityPost
import com.elvivik.socialcloud.sdk.social.feed.AmityUserFeedSortOption
import com.syvavia.ekosdk.internal.repository.post.PostRepository
import io.reactivex.Flowable
import com.syvavia.ekosdk.internal.repository.post.getUserFeedPagingData

class GetUserFeedPagingDataUseCase {

    /**
     * The values are passed positionally, and a null isDeleted is forwarded without any default
     * being applied here.
     */
    fun execute(
        userId: String,
        sortOption: AmityUserFeedSortOption,
        isDeleted: Boolean?
    ): Flowable<PagingData<AmityPost>> =
        PostRepository().getUserFeedPagingData(userId, sortOption, isDeleted)
}
