/*
 * Loads the global post feed page by page over the socket for a paging list and keeps one cursor
 * row listing every fetched post id. Construction sends the first-page request with the page size.
 * Each end-of-list event reads the stored row and requests the page at its next cursor, once per
 * cursor unless that request fails. A response without a previous cursor is written as a fresh
 * row; later responses have their ids appended to the stored list.
 */
package com.syvavia.ekosdk.internal.data.boundarycallback

import androidx.paging.PagedList

import com.elvivik.socialcloud.sdk.AmityCoreClient
import com.elvivik.socialcloud.sdk.social.feed.AmityPost
import com.syvavia.ekosdk.internal.api.EkoSocket
import com.syvavia.ekosdk.internal.api.socket.call.Call
import com.syvavia.ekosdk.internal.api.socket.call.GlobalPostQueryConverter
import com.syvavia.ekosdk.internal.api.socket.request.FeedQueryOptions
import com.syvavia.ekosdk.internal.api.socket.request.GlobalFeedQueryRequest
import com.syvavia.ekosdk.internal.data.UserDatabase
import com.syvavia.ekosdk.internal.data.model.GlobalFeedQueryTokenEntity

import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicReference

class GlobalFeedBoundaryCallback(
        val pageSize: Int
) : PagedList.BoundaryCallback<AmityPost>() {

    init {
        onFirstLoaded()
    }

    private val tokenDao = UserDatabase.get().globalFeedQueryTokenDao()

    /**
     * Last next cursor requested, compared and swapped in onItemAtEndLoaded to drop duplicate
     * end-of-list events.
     */
    private val requestedNext = AtomicReference<String?>(null)

    private fun call(request: GlobalFeedQueryRequest): Completable {
        return EkoSocket.call(Call.create(request, GlobalPostQueryConverter()))
                .doOnSuccess { response ->
                    val queryToken = GlobalFeedQueryTokenEntity().apply {
                        // All pages share page number 1, the only page number the lookups below
                        // ask for.
                        pageNumber = 1
                        next = response.paging?.next
                        previous = response.paging?.previous
                        ids = response.posts?.mapTo(ArrayList<String>()) { it.postId }
                        updatedAt = AmityCoreClient.getServerTime()
                    }

                    // the first page is stored as is, later pages are merged into the stored token
                    if (response.paging?.previous == null) {
                        tokenDao.insertToken(queryToken).subscribeOn(Schedulers.io()).subscribe()
                    } else {
                        updateQueryToken(queryToken)
                    }
                }
                .ignoreElement()
    }

    private fun onFirstLoaded() {
        val request = GlobalFeedQueryRequest(FeedQueryOptions(pageSize))
        call(request).subscribeOn(Schedulers.io()).subscribe()
    }

    /**
     * Key map for the DAO lookup of the stored row, holding isDeleted = false alongside page
     * number 1.
     */
    private fun primaryKeys() : Map<String, Any> {
        return mapOf("isDeleted" to false)
    }

    private fun updateQueryToken(token: GlobalFeedQueryTokenEntity) {
        tokenDao.getQueryTokenByPageNumber(primaryKeys(), 1)
                .flatMapCompletable {
                    // Builds a new list with the stored ids first: stored [p1, p2] and a new page
                    // [p3] become [p1, p2, p3], saved with the new page's cursors.
                    val ids = arrayListOf<String>()
                    ids.addAll(it.ids)
                    ids.addAll(token.ids)
                    token.ids = ids
                    tokenDao.insertToken(token)
                }
                .subscribeOn(Schedulers.io())
                .subscribe()
    }

    override fun onItemAtEndLoaded(itemAtEnd: AmityPost) {
        tokenDao.getQueryTokenByPageNumber(primaryKeys(), 1)
                .filter { !it.next.isNullOrEmpty() && requestedNext.getAndSet(it.next) != it.next }
                .flatMapCompletable {
                    // Later pages send only the cursor and no page size.
                    val request = GlobalFeedQueryRequest(FeedQueryOptions(null, it.next!!))
                    // On failure the cursor is cleared so the next end-of-list event can request
                    // it again.
                    call(request).doOnError { requestedNext.set(null) }
                }
                .subscribeOn(Schedulers.io())
                .subscribe()
    }

}
