/*
 * Sends stream queries for the given statuses and deletion flag through EkoSocket, keeping the
 * reply's next token in nextToken. The first query is sent from init and later ones from
 * onItemAtEndLoaded. A later query clears the token while it loads and restores it on failure. All
 * queries are subscribed on a single thread shared by every instance, with this callback as their
 * observer.
 */
package com.syvavia.ekosdk.internal.data.boundarycallback

import androidx.arch.core.util.Function
import com.elvivik.socialcloud.sdk.video.stream.AmityStream
import com.syvavia.ekosdk.internal.api.EkoSocket
import com.syvavia.ekosdk.internal.api.dto.EkoStreamQueryDto
import com.syvavia.ekosdk.internal.api.socket.call.Call
import com.syvavia.ekosdk.internal.api.socket.call.StreamQueryConverter
import com.syvavia.ekosdk.internal.api.socket.request.StreamQueryRequest
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.Subject
import timber.log.Timber
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Pages streams of the given statuses from the server into local storage: the first page when
 * created, the next page when the end of the loaded list is reached.
 */
internal class EkoStreamBoundaryCallback(
        private val statuses: Array<String>,
        private val isDeleted: Boolean,
        pageSize: Int,
        private val delaySubject: Subject<Boolean>
) : Function<AmityStream, AmityStream>, EkoBoundaryCallback<AmityStream>(pageSize) {

    /**
     * The token of the next page; null when there is none (yet).
     */
    @Volatile
    private var nextToken: String? = null

    init {
        // This block runs after nextToken's initializer, so a token stored by a fast first reply
        // is not reset to null.
        onFirstLoaded()
    }

    companion object {
        /**
         * This executor is in the companion object, so queries from every instance are subscribed
         * in turn on this one thread.
         */
        private val SINGLE_THREAD_EXECUTOR: Executor = Executors.newSingleThreadExecutor()
    }

    private fun call(options: StreamQueryRequest.StreamQueryOptions): Completable {
        // The statuses array is sent as a list. Only the reply's next token is kept, and a missing
        // token stores null, which stops paging.
        return EkoSocket.call<EkoStreamQueryDto>(
                Call.create(StreamQueryRequest(statuses.toList(), isDeleted, options), StreamQueryConverter()))
                .doOnSuccess { dto -> nextToken = dto.token?.next }
                .ignoreElement()
    }

    /**
     * The first page was already requested from init, so there is nothing to do here.
     */
    override fun onZeroItemsLoaded() {
    }

    /**
     * Paging only moves forward, from the end of the list.
     */
    override fun onItemAtFrontLoaded(itemAtFront: AmityStream) {
    }

    override fun onFirstLoaded() {
        Timber.tag(javaClass.name).i("onFirstLoaded")
        // The first page uses limit pageSize and no token. delaySubject completes whether the
        // query succeeds or fails.
        call(StreamQueryRequest.StreamQueryOptions(limit = pageSize))
                .doOnComplete { delaySubject.onComplete() }
                .doOnError { delaySubject.onComplete() }
                .subscribeOn(Schedulers.from(SINGLE_THREAD_EXECUTOR))
                .subscribe(this)
    }

    override fun onItemAtEndLoaded(itemAtEnd: AmityStream) {
        // The token is read once, because the volatile field can be changed by the reply thread.
        val token = nextToken
        if (!token.isNullOrEmpty()) {
            // For example, with "s2" stored, the field is cleared and s2 is sent, so repeated end
            // calls find null until a reply arrives. Success stores the reply's next; failure puts
            // "s2" back to retry.
            nextToken = null
            call(StreamQueryRequest.StreamQueryOptions(limit = pageSize, token = token))
                    .doOnError { nextToken = token }
                    .subscribeOn(Schedulers.from(SINGLE_THREAD_EXECUTOR))
                    .subscribe(this)
        }
    }

    /**
     * This returns each stream unchanged.
     */
    override fun apply(input: AmityStream): AmityStream {
        return input
    }
}
