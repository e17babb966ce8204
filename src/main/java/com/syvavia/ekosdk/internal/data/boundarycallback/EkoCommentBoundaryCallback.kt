/*
 * Sends comment queries through EkoSocket and keeps only the reply's next token in nextToken. That
 * token links the first query, sent from init, to each later query, sent from onItemAtEndLoaded. A
 * later query clears the token before it is sent and puts it back if it fails. Every query is
 * subscribed on one thread shared by all instances, with this callback itself as the Completable
 * observer.
 */
package com.syvavia.ekosdk.internal.data.boundarycallback

import com.elvivik.socialcloud.sdk.social.comment.AmityComment
import com.elvivik.socialcloud.sdk.social.comment.AmityCommentSortOption
import com.syvavia.ekosdk.internal.api.EkoSocket
import com.syvavia.ekosdk.internal.api.dto.EkoCommentAndUserListDto
import com.syvavia.ekosdk.internal.api.socket.call.Call
import com.syvavia.ekosdk.internal.api.socket.call.CommentQueryConverter
import com.syvavia.ekosdk.internal.api.socket.request.CommentQueryRequest
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.Subject
import timber.log.Timber
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Pages the comments of one reference from the server into local storage: the first page when
 * created, the next page when the end of the loaded list is reached.
 */
internal class EkoCommentBoundaryCallback(
        private val referenceId: String,
        private val referenceType: String,
        private val isFilterByParentId: Boolean,
        private val parentId: String?,
        private val isDeleted: Boolean?,
        private val sortOption: AmityCommentSortOption,
        pageSize: Int,
        private val delaySubject: Subject<Boolean>
) : EkoBoundaryCallback<AmityComment>(pageSize) {

    @Volatile
    private var nextToken: String? = null

    /**
     * This init block comes after nextToken's declaration, so the field's null initializer has
     * already run and cannot overwrite a token written by a quick first reply.
     */
    init {
        onFirstLoaded()
    }

    companion object {
        /**
         * This executor is held in the companion object, so every instance subscribes its requests
         * on this one thread, in the order they are made.
         */
        private val SINGLE_THREAD_EXECUTOR: Executor = Executors.newSingleThreadExecutor()
    }

    private fun call(options: CommentQueryRequest.CommentQueryRequestOptions): Completable {
        val request = CommentQueryRequest(referenceId, referenceType, isFilterByParentId, parentId, isDeleted,
                sortOption.getApiKey(), options)
        // After its token is read, the DTO is dropped, so subscribers see only completion or
        // error. A reply without a token sets null, which ends paging.
        return EkoSocket.call<EkoCommentAndUserListDto>(Call.create(request, CommentQueryConverter()))
                .doOnSuccess { dto -> nextToken = dto.token?.next }
                .ignoreElement()
    }

    /**
     * Nothing is requested here, because init already requests the first page.
     */
    override fun onZeroItemsLoaded() {
    }

    /**
     * Pages are only loaded forward, from the end.
     */
    override fun onItemAtFrontLoaded(itemAtFront: AmityComment) {
    }

    override fun onFirstLoaded() {
        Timber.tag(javaClass.name).i("onFirstLoaded")
        // The first page sends limit pageSize and no token. delaySubject completes after a success
        // and after a failure alike, so anything waiting on it is released either way.
        call(CommentQueryRequest.CommentQueryRequestOptions(limit = pageSize, type = "pagination"))
                .doOnComplete { delaySubject.onComplete() }
                .doOnError { delaySubject.onComplete() }
                .subscribeOn(Schedulers.from(SINGLE_THREAD_EXECUTOR))
                .subscribe(this)
    }

    override fun onItemAtEndLoaded(itemAtEnd: AmityComment) {
        // The volatile field is read once into a local, because the request thread can change it
        // at any time.
        val token = nextToken
        if (!token.isNullOrEmpty()) {
            // For example, if nextToken is "t2", this sends t2 and clears the field, so an end
            // call made now finds null and sends nothing. On success the field becomes the reply's
            // next, or null to stop. On failure it goes back to "t2" for a retry.
            nextToken = null
            // Later pages send only the token and type, with no limit.
            call(CommentQueryRequest.CommentQueryRequestOptions(type = "pagination", token = token))
                    .doOnError { nextToken = token }
                    .subscribeOn(Schedulers.from(SINGLE_THREAD_EXECUTOR))
                    .subscribe(this)
        }
    }
}
