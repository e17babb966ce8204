/*
 * Fetches a user's followers from the server one page at a time and keeps their ids in a stored
 * token row. The first page is requested at construction. Each time the list reaches its end, the
 * stored row's next token is read and the page after it is requested. Every reply rewrites that
 * row, and requestedNext stops the same next token from being requested twice.
 */
package com.syvavia.ekosdk.internal.data.boundarycallback

import androidx.paging.PagedList

import com.elvivik.socialcloud.sdk.AmityCoreClient
import com.elvivik.socialcloud.sdk.core.user.AmityFollowRelationship
import com.elvivik.socialcloud.sdk.core.user.AmityFollowStatusFilter
import com.syvavia.ekosdk.internal.api.EkoSocket
import com.syvavia.ekosdk.internal.api.socket.call.Call
import com.syvavia.ekosdk.internal.api.socket.call.FollowQueryConverter
import com.syvavia.ekosdk.internal.api.socket.request.FollowerQueryRequest
import com.syvavia.ekosdk.internal.data.UserDatabase
import com.syvavia.ekosdk.internal.data.dao.FollowerQueryTokenDao
import com.syvavia.ekosdk.internal.data.model.FollowerQueryToken

import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicReference

/**
 * Pages the followers of userId under filter. All fetched ids go into one token row at page
 * 1, keyed by userId and filter.
 */
internal class FollowersBoundaryCallback(private val userId: String, private val filter: AmityFollowStatusFilter, val pageSize: Int) : PagedList.BoundaryCallback<AmityFollowRelationship>() {

    init {
        onFirstLoaded()
    }

    private val tokenDao: FollowerQueryTokenDao = UserDatabase.get().followerQueryTokenDao()

    /**
     * The last next token sent. getAndSet in onItemAtEndLoaded lets only the first caller with a
     * given token through, and an error clears it so the same page can be asked for again.
     */
    private val requestedNext = AtomicReference<String?>(null)

    private fun call(request: FollowerQueryRequest): Completable {
        return EkoSocket.call(Call.create(request, FollowQueryConverter()))
                .doOnSuccess { response ->
                    val queryToken = FollowerQueryToken().apply {
                        // Page 1 is always used, so each reply replaces the single row that
                        // onItemAtEndLoaded and updateQueryToken read back.
                        this.userId = this@FollowersBoundaryCallback.userId
                        this.filter = this@FollowersBoundaryCallback.filter
                        pageNumber = 1
                        // next and previous always come from the latest reply, so the row points
                        // past the last page fetched.
                        next = response.paging?.next
                        previous = response.paging?.previous
                        ids = response.follows?.mapTo(ArrayList<String>()) { it.id }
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

    /**
     * The current user's own followers are requested with no user id, while any other id is sent
     * unchanged.
     */
    private fun getUserIdParam(userId: String) = if (userId != AmityCoreClient.getUserId()) userId else null

    private fun onFirstLoaded() {
        // The first request carries only pageSize and no token.
        val request = FollowerQueryRequest(getUserIdParam(userId), filter.apiKey, FollowerQueryRequest.FollowQueryOptions(pageSize))
        call(request).subscribeOn(Schedulers.io()).subscribe()
    }

    private fun updateQueryToken(token: FollowerQueryToken) {
        // The lookup uses the same keys, userId and filter's api key, and page 1 as the row
        // written in call.
        tokenDao.getQueryTokenByPageNumber(mapOf("userId" to userId, "filter" to filter.apiKey), 1)
                .flatMapCompletable {
                    // The stored ids go in front of this page's ids, so order is kept: stored [a,
                    // b] plus page [c] gives [a, b, c].
                    token.ids.addAll(0, it.ids)
                    tokenDao.insertToken(token)
                }
                .subscribeOn(Schedulers.io())
                .subscribe()
    }

    override fun onItemAtEndLoaded(itemAtEnd: AmityFollowRelationship) {
        // The lookup finds nothing when no row is stored yet, and an empty or null next ends
        // paging.
        tokenDao.getQueryTokenByPageNumber(mapOf("userId" to userId, "filter" to filter.apiKey), 1)
                .filter { !it.next.isNullOrEmpty() && requestedNext.getAndSet(it.next) != it.next }
                .flatMapCompletable {
                    // Later pages send null for the size and only the stored next token.
                    val request = FollowerQueryRequest(getUserIdParam(userId), filter.apiKey, FollowerQueryRequest.FollowQueryOptions(null, it.next!!))
                    call(request).doOnError { requestedNext.set(null) }
                }
                .subscribeOn(Schedulers.io())
                .subscribe()
    }
}
