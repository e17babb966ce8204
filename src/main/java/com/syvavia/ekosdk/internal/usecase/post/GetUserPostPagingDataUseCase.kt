/*
 * Streams one user's posts as PagingData, limited to the listed post data types and sorted by the
 * given option.
 */
package com.syvavia.ekosdk.internal.usecase.post

import androidx.paging.PagingData
import com.elvivik.socialcloud.sdk.social.feed.AmityPost
import com.elvivik.socialcloud.sdk.social.feed.AmityUserFeedSortOption
import com.syvavia.ekosdk.internal.repository.post.PostRepository
import io.reactivex.Flowable
import com.syvavia.ekosdk.internal.repository.post.getUserPostPagingData

class GetUserPostPagingDataUseCase {

    /**
     * The four values are forwarded positionally in declaration order, with a null isDeleted left
     * as is.
     */
    fun execute(
        userId: String,
        sortOption: AmityUserFeedSortOption,
        isDeleted: Boolean?,
        postTypes : List<AmityPost.DataType>
    ): Flowable<PagingData<AmityPost>> =
        PostRepository().getUserPostPagingData(userId, sortOption,isDeleted,postTypes)
}
