/*
 * Keeps a cached user feed in step with the server. On construction it fetches the first page, and
 * each time paging reaches the end it fetches the next page using the stored cursor. Each response
 * is saved as a token row whose id list grows by appending later pages. All work runs
 * fire-and-forget on the io scheduler.
 */
package com.syvavia.ekosdk.internal.data.boundarycallback

import androidx.paging.PagedList
import com.elvivik.socialcloud.sdk.AmityCoreClient
import com.elvivik.socialcloud.sdk.social.feed.AmityPost
import com.syvavia.ekosdk.internal.api.EkoSocket
import com.syvavia.ekosdk.internal.api.socket.call.Call
import com.syvavia.ekosdk.internal.api.socket.call.PostQueryConverter
import com.syvavia.ekosdk.internal.api.socket.request.FeedQueryOptions
import com.syvavia.ekosdk.internal.api.socket.request.UserFeedQueryRequest
import com.syvavia.ekosdk.internal.data.UserDatabase
import com.syvavia.ekosdk.internal.data.dao.UserFeedQueryTokenDao
import com.syvavia.ekosdk.internal.data.model.UserFeedQueryTokenEntity
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicReference

internal class UserFeedBoundaryCallback(private val userId: String,
                                        private val sortOption: String,
                                        private val isDeleted: Boolean?,
                                        val pageSize: Int) : PagedList.BoundaryCallback<AmityPost>() {
    init {
        onFirstLoaded()
    }

    /**
     * Sends the query and saves the response's cursors and post ids. The Single is reduced to a
     * Completable because callers only need completion.
     */
    private fun call(request: UserFeedQueryRequest): Completable {
        return EkoSocket
                .call(Call.create(request, PostQueryConverter()))
                .doOnSuccess { dto ->
                    val entity = UserFeedQueryTokenEntity()
                    entity.userId = userId
                    // A null filter becomes an empty string. The lookups in updateQueryToken and
                    // onItemAtEndLoaded build their filter the same way, so these mappings must
                    // stay equal.
                    entity.deleted = isDeleted?.toString() ?: ""
                    entity.sortBy = sortOption
                    // Every page is saved as page 1, so the page-1 lookups below always read the
                    // accumulated list and the newest cursors.
                    entity.pageNumber = 1
                    entity.next = dto.paging?.next
                    entity.previous = dto.paging?.previous
                    entity.ids = dto.posts?.map { it.postId }
                    entity.updatedAt = AmityCoreClient.getServerTime()
                    // The first page has no previous token: store it as is, otherwise prepend it to the stored page
                    if (dto.paging?.previous == null) {
                        tokenDao.insertToken(entity)
                                .subscribeOn(Schedulers.io())
                                .subscribe()
                    } else {
                        updateQueryToken(entity)
                    }
                }
                .ignoreElement()
    }

    private fun onFirstLoaded() {
        // Only this first request carries pageSize; later requests pass just the next cursor.
        call(UserFeedQueryRequest(userId, sortOption, isDeleted, queryOptions = FeedQueryOptions(pageSize)))
                .subscribeOn(Schedulers.io())
                .subscribe()
    }

    private val tokenDao: UserFeedQueryTokenDao = UserDatabase.get().userFeedQueryTokenDao()

    /**
     * Holds the last next cursor requested, so repeated end-of-list callbacks for the same cursor
     * send one request.
     */
    private val requestedNext = AtomicReference<String?>(null)

    private fun updateQueryToken(token: UserFeedQueryTokenEntity) {
        // Example: the stored row holds ids [a, b] and the new page holds [c, d]. The saved token
        // then holds [a, b, c, d] with the new page's cursors.
        tokenDao.getQueryTokenByPageNumber(mapOf("userId" to userId, "sortBy" to sortOption, "isDeleted" to (isDeleted?.toString() ?: "")), 1)
                .flatMapCompletable { topToken ->
                    token.ids.addAll(0, topToken.ids)
                    tokenDao.insertToken(token)
                }.subscribeOn(Schedulers.io())
                .subscribe()
    }

    override fun onItemAtEndLoaded(itemAtEnd: AmityPost) {
        // Passes only a non-empty next cursor that differs from the last one requested; getAndSet
        // records it in the same step.
        tokenDao.getQueryTokenByPageNumber(mapOf("userId" to userId, "sortBy" to sortOption, "isDeleted" to (isDeleted?.toString()
                ?: "")), 1)
                .filter { !it.next.isNullOrEmpty() && requestedNext.getAndSet(it.next) != it.next }
                .flatMapCompletable { token ->
                    val options = FeedQueryOptions(next = token.next!!)
                    // Clearing the cursor on error lets a later end-of-list callback retry it.
                    call(UserFeedQueryRequest(userId, sortOption, isDeleted, queryOptions = options)).doOnError { requestedNext.set(null) }
                }.subscribeOn(Schedulers.io())
                .subscribe()
    }
}
