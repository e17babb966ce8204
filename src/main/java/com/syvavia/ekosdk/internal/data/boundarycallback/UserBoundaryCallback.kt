/*
 * Runs a user search by keyword and sort order page by page over the socket for a paging list,
 * keeping one cursor row per keyword and sort order. Construction sends the first request with the
 * page size. End-of-list events follow the stored next cursor, at most once per cursor while
 * requests succeed. Each response's user ids are merged into that row, so it lists the ids of all
 * pages fetched so far in order of arrival.
 */
package com.syvavia.ekosdk.internal.data.boundarycallback

import androidx.paging.PagedList

import com.elvivik.socialcloud.sdk.AmityCoreClient
import com.elvivik.socialcloud.sdk.core.user.AmityUser
import com.syvavia.core.utils.nonEmptyOrNull
import com.syvavia.ekosdk.internal.api.EkoSocket
import com.syvavia.ekosdk.internal.api.socket.call.Call
import com.syvavia.ekosdk.internal.api.socket.call.UserQueryConverter
import com.syvavia.ekosdk.internal.api.socket.request.UserQueryRequest
import com.syvavia.ekosdk.internal.data.UserDatabase
import com.syvavia.ekosdk.internal.data.dao.UserQueryTokenDao
import com.syvavia.ekosdk.internal.data.model.UserQueryTokenEntity

import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicReference

internal class UserBoundaryCallback(private val keyword: String, private val sortOption: String, val pageSize: Int) : PagedList.BoundaryCallback<AmityUser>() {

    init {
        onFirstLoaded()
    }

    private val tokenDao: UserQueryTokenDao = UserDatabase.get().userQueryTokenDao()

    /**
     * Last cursor requested; its compare-and-swap in onItemAtEndLoaded drops duplicate end-of-list
     * events, and a failed request clears it.
     */
    private val requestedNext = AtomicReference<String?>(null)

    private fun call(request: UserQueryRequest): Completable {
        return EkoSocket.call(Call.create(request, UserQueryConverter()))
                .doOnSuccess { response ->
                    val queryToken = UserQueryTokenEntity().apply {
                        this.keyword = this@UserBoundaryCallback.keyword
                        this.sortBy = sortOption
                        // Every page is written as page 1, so the merged row is the one both
                        // lookups below find.
                        this.pageNumber = 1
                        this.next = response.token?.next
                        this.previous = response.token?.previous
                        this.ids = response.users?.mapTo(ArrayList<String>()) { it.userId }
                        this.updatedAt = AmityCoreClient.getServerTime()
                    }

                    // the first page is stored as is, later pages are merged into the stored token
                    if (response.token?.previous == null) {
                        tokenDao.insertToken(queryToken).subscribeOn(Schedulers.io()).subscribe()
                    } else {
                        updateQueryToken(queryToken)
                    }
                }
                .ignoreElement()
    }


    private fun onFirstLoaded() {
        // The first request carries the page size and no cursor; later ones carry only the cursor.
        val request = UserQueryRequest(keyword.nonEmptyOrNull(), sortOption, UserQueryRequest.UserQueryOptions(null, pageSize, null))
        call(request).subscribeOn(Schedulers.io()).subscribe()
    }

    private fun updateQueryToken(token: UserQueryTokenEntity) {
        // The stored row is found by keyword and sort order with page number 1.
        tokenDao.getQueryTokenByPageNumber(mapOf("keyword" to keyword, "sortBy" to sortOption), 1)
                .flatMapCompletable {
                    // Prepends the stored ids to this page's list, so the saved row keeps earlier
                    // pages first and takes this response's next and previous cursors.
                    token.ids.addAll(0, it.ids)
                    tokenDao.insertToken(token)
                }
                .subscribeOn(Schedulers.io())
                .subscribe()
    }

    override fun onItemAtEndLoaded(itemAtEnd: AmityUser) {
        tokenDao.getQueryTokenByPageNumber(mapOf("keyword" to keyword, "sortBy" to sortOption), 1)
                .filter { !it.next.isNullOrEmpty() && requestedNext.getAndSet(it.next) != it.next }
                .flatMapCompletable {
                    val request = UserQueryRequest(keyword.nonEmptyOrNull(), sortOption, UserQueryRequest.UserQueryOptions(null, null, it.next!!))
                    // Clearing on error lets the same cursor be requested again on the next
                    // end-of-list event.
                    call(request).doOnError { requestedNext.set(null) }
                }.subscribeOn(Schedulers.io())
                .subscribe()
    }
}
