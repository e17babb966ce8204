/*
 * Exposes the global feed as a stream of PagedList pages, taking no filters and building a fresh
 * PostRepository on each call.
 */
package com.syvavia.ekosdk.internal.usecase.post

import androidx.paging.PagedList
import com.elvivik.socialcloud.sdk.social.feed.AmityPost
import com.syvavia.ekosdk.internal.repository.post.PostRepository
import io.reactivex.Flowable
import com.syvavia.ekosdk.internal.repository.post.getGlobalFeedPagedList

class GetGlobalFeedPagedListUseCase {

    fun execute(): Flowable<PagedList<AmityPost>> = PostRepository().getGlobalFeedPagedList()

}
