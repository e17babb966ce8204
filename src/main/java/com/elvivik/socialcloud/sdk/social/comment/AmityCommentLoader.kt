/*
 * Loads comments page by page on demand and streams the loaded list. load fetches the first page,
 * or the next one using the stored token, adds the returned ids to ids and pushes a copy into
 * idPublisher. getResult turns each pushed id list into a live comment query. These paths share
 * ids, token and the subject, so changes to ids and token happen inside a lock on idPublisher.
 */
package com.elvivik.socialcloud.sdk.social.comment

import com.syvavia.ekosdk.internal.usecase.comment.CommentManualFirstPageLoadUseCase
import com.syvavia.ekosdk.internal.usecase.comment.CommentManualLoadWithTokenUsecase
import com.syvavia.ekosdk.internal.usecase.comment.CommentManualQueryUseCase

import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

class AmityCommentLoader(private val referenceId: String,
                         private val referenceType: String,
                         private val isFilterByParentId: Boolean,
                         private val parentId: String?,
                         private val isDeleted: Boolean?,
                         private val sortOption: AmityCommentSortOption) {

    private val idPublisher = BehaviorSubject.create<List<String>>()
    private var ids = mutableListOf<String>()
    /**
     * Null until the first page returns. After that it holds the server's next-page token, and an
     * empty string marks the last page.
     */
    private var token: String? = null

    /**
     * Used only for the first page; later pages rely on the token alone.
     */
    private fun getPageSize(): Int = 15

    private var isLoading = false

    private fun makeRequest(): Completable {

        // While a request is in flight, further loads never complete
        return if (isLoading) {
            Completable.never()
        } else {

            isLoading = true

            // A null token means no page has loaded yet, so this fetches page one with the sort
            // option and page size.
            val load = if (token == null) {
                val useCase = CommentManualFirstPageLoadUseCase()
                useCase.execute(referenceId,
                        referenceType,
                        isFilterByParentId,
                        parentId,
                        isDeleted,
                        sortOption,
                        getPageSize())
                        .subscribeOn(Schedulers.io())
                        .doOnSuccess {
                            val snapshot = synchronized(idPublisher) {
                                token = it.token
                                ids.addAll(it.ids)
                                // Copying under the lock lets onNext run outside it without
                                // exposing the mutable list.
                                ids.toList()
                            }
                            idPublisher.onNext(snapshot)
                        }
                        .ignoreElement()
            } else {
                if (token!!.isNotEmpty()) {
                    val useCase = CommentManualLoadWithTokenUsecase()
                    useCase.execute(referenceId,
                            referenceType,
                            isFilterByParentId,
                            parentId,
                            isDeleted,
                            token!!)
                            .subscribeOn(Schedulers.io())
                            .doOnSuccess {
                                val snapshot = synchronized(idPublisher) {
                                    token = it.token
                                    ids.addAll(it.ids)
                                    ids.toList()
                                }
                                idPublisher.onNext(snapshot)
                            }
                            .ignoreElement()
                } else {
                    // An empty token means every page has been loaded, so the call completes at
                    // once without a request.
                    Completable.complete()
                }
            }

            // Clears the flag when the load succeeds, fails or is disposed, so the next load call
            // can start.
            return load
                    .doFinally { isLoading = false }
                    .doOnTerminate {
                        isLoading = false
                    }
        }

    }

    fun hasMore(): Boolean {
        // True before the first load, and afterwards while a non-empty next-page token remains.
        return token == null || token!!.isNotEmpty()
    }

    fun load(): Completable {
        return makeRequest()
    }

    fun getResult(): Flowable<List<AmityComment>> {
        return idPublisher
                .toFlowable(BackpressureStrategy.BUFFER)
                .switchMap {
                    val data = CommentManualQueryUseCase().execute(
                            referenceType,
                            referenceId,
                            isFilterByParentId,
                            parentId,
                            isDeleted,
                            sortOption,
                            it,
                            hasMore()
                    )
                    return@switchMap data
                }
                .map {
                    synchronized(idPublisher) {
                        // Replaces ids with the membership and order the query returned, so the
                        // next loaded page is appended after these ids.
                        ids = it.map { item -> item.commentId }.toMutableList()
                    }
                    return@map it
                }
                .doOnSubscribe {
                    // Pushes the current ids on subscribe so the query starts right away, with an
                    // empty list if nothing has loaded yet.
                    idPublisher.onNext(synchronized(idPublisher) { ids.toList() })
                }
    }
}
