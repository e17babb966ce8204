/*
 * Streams the global feed as PagingData; no sort, deletion or type filter is passed, so none can
 * be chosen from here.
 */
package com.syvavia.ekosdk.internal.usecase.post

import androidx.paging.PagingData
import com.elvivik.socialcloud.sdk.social.feed.AmityPost
import com.syvavia.ekosdk.internal.repository.post.PostRepository
import io.reactivex.Flowable
import com.syvavia.ekosdk.internal.repository.post.getGlobalFeedPagingData

class GetGlobalFeedPagingDataUseCase {

    fun execute(): Flowable<PagingData<AmityPost>> = PostRepository().getGlobalFeedPagingData()

}
