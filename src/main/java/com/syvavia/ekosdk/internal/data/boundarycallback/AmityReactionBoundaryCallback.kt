/*
 * Fetches reaction pages over the socket and, for each reply, keeps the next-page token and the
 * last reactor's reaction id; the next page's converter gets that id as its starting point.
 * Creation starts the first fetch, and onItemAtEndLoaded starts each later one while a non-empty
 * token is held. Every fetch runs on one shared single-thread executor, with this object as its
 * observer, which logs failures.
 */
package com.syvavia.ekosdk.internal.data.boundarycallback

import androidx.arch.core.util.Function
import com.elvivik.socialcloud.sdk.core.reaction.AmityReaction
import com.elvivik.socialcloud.sdk.core.reaction.ReactionReferenceType
import com.syvavia.ekosdk.internal.api.EkoSocket
import com.syvavia.ekosdk.internal.api.dto.EkoReactionQueryResultDto
import com.syvavia.ekosdk.internal.api.socket.call.Call
import com.syvavia.ekosdk.internal.api.socket.call.ReactionQueryConverter
import com.syvavia.ekosdk.internal.api.socket.request.ReactionQueryRequest
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.Subject
import timber.log.Timber
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Pages the reactions of one reference from the server into local storage: the first page when
 * created, the next page when the end of the loaded list is reached. Each page is merged by
 * ReactionQueryConverter against the stored reactions after the previous page's last reaction.
 */
internal class AmityReactionBoundaryCallback(
        private val referenceId: String,
        private val referenceType: ReactionReferenceType,
        private val reactionName: String?,
        pageSize: Int,
        private val delaySubject: Subject<Boolean>
) : Function<AmityReaction, AmityReaction>, EkoBoundaryCallback<AmityReaction>(pageSize) {

    /**
     * Null before the first reply and while a page request is running; null or empty stops paging.
     */
    @Volatile
    private var nextToken: String? = null

    /**
     * The last reaction id of the page stored last.
     */
    @Volatile
    private var lastReactionId: String? = null

    init {
        onFirstLoaded()
    }

    companion object {
        /**
         * Shared by every instance, so page requests from all reaction lists run one at a time, in
         * the order they were submitted.
         */
        private val SINGLE_THREAD_EXECUTOR: Executor = Executors.newSingleThreadExecutor()
    }

    private fun call(options: ReactionQueryRequest.ReactionQueryOptions): Completable {
        val request = ReactionQueryRequest(referenceId, referenceType.value, reactionName, options)
        return EkoSocket.call<EkoReactionQueryResultDto>(
                Call.create(request, ReactionQueryConverter(referenceId, referenceType.value, lastReactionId)))
                .doOnSuccess { dto ->
                    nextToken = dto.token?.next
                    // Only a non-null id replaces the stored one, so after an empty page the next
                    // converter still starts after the last stored reaction.
                    dto.results?.reactions?.lastOrNull()?.reactors?.lastOrNull()?.reactionId?.let { lastReactionId = it }
                }
                .ignoreElement()
    }

    override fun onZeroItemsLoaded() {
    }

    override fun onItemAtFrontLoaded(itemAtFront: AmityReaction) {
    }

    override fun onFirstLoaded() {
        Timber.tag(javaClass.name).i("onFirstLoaded")
        // delaySubject is completed on success and on failure, so anything waiting on it is
        // released even if the first page fails.
        call(ReactionQueryRequest.ReactionQueryOptions(limit = pageSize))
                .doOnComplete { delaySubject.onComplete() }
                .doOnError { delaySubject.onComplete() }
                .subscribeOn(Schedulers.from(SINGLE_THREAD_EXECUTOR))
                .subscribe(this)
    }

    override fun onItemAtEndLoaded(itemAtEnd: AmityReaction) {
        val token = nextToken
        if (!token.isNullOrEmpty()) {
            // Cleared before the call so repeated end callbacks don't fetch the same page twice;
            // on error the token is put back so a later callback retries it.
            nextToken = null
            call(ReactionQueryRequest.ReactionQueryOptions(limit = pageSize, token = token))
                    .doOnError { nextToken = token }
                    .subscribeOn(Schedulers.from(SINGLE_THREAD_EXECUTOR))
                    .subscribe(this)
        }
    }

    override fun apply(input: AmityReaction): AmityReaction {
        return input
    }
}
