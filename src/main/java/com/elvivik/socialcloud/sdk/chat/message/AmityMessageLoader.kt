/*
 * Loads a channel's messages page by page on demand and publishes the growing list as live message
 * objects. Each load() fetches either the first page or the page after the stored token, appends
 * the returned ids and pushes a snapshot into idPublisher. getResult() turns every snapshot into a
 * fresh message query. ids, token and isLoading are shared between the load callbacks on the io
 * scheduler and the result stream, and idPublisher also serves as the lock for ids and token.
 */
package com.elvivik.socialcloud.sdk.chat.message

import com.elvivik.socialcloud.sdk.core.AmityTags
import com.syvavia.ekosdk.internal.usecase.message.MessageManualFirstPageLoadUseCase
import com.syvavia.ekosdk.internal.usecase.message.MessageManualLoadWithTokenUsecase
import com.syvavia.ekosdk.internal.usecase.message.MessageManualQueryUseCase
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

class AmityMessageLoader internal constructor(private val channelId: String,
                                              private val stackFromEnd: Boolean,
                                              private val parentId: String?,
                                              private val isFilterByParentId: Boolean,
                                              private var isDeleted: Boolean?,
                                              private val includingTags: AmityTags,
                                              private val excludingTags: AmityTags) {

    /**
     * True while a request from makeRequest is outstanding. A second load() in that window gets a
     * Completable that never terminates instead of starting a duplicate request.
     */
    private var isLoading = false
    /**
     * Paging cursor with three states: null before the first page, non-empty when another page
     * exists, and empty once the last page has been reached.
     */
    private var token: String? = null
    /**
     * Ids of every page loaded so far, in load order. The map in getResult replaces it with the
     * ids of the messages the query returned.
     */
    private var ids = mutableListOf<String>()
    /**
     * Holds the latest id snapshot and replays it to each new result subscriber.
     */
    private val idPublisher = BehaviorSubject.create<List<String>>()

    /**
     * execute loader class with parameter
     *
     * @return return Completable
     */
    fun load(): Completable {
        return makeRequest()
    }

    /**
     * get result flowable object
     *
     * @return return Flowable object
     */
    fun getResult(): Flowable<List<AmityMessage>> {
        return idPublisher
                .toFlowable(BackpressureStrategy.BUFFER)
                .switchMap {
                    // switchMap drops the previous query whenever a new snapshot arrives, so only
                    // the query for the latest id list keeps emitting. hasMore() is read at that
                    // moment.
                    MessageManualQueryUseCase().execute(channelId,
                            parentId,
                            isFilterByParentId,
                            isDeleted,
                            includingTags,
                            excludingTags,
                            it,
                            hasMore())
                }
                .map {
                    // Keeps ids in line with the messages the query actually returned, under the
                    // same lock the load callbacks use.
                    synchronized(idPublisher) {
                        ids = it.map { message -> message.messageId }.toMutableList()
                    }
                    it
                }
                .doOnSubscribe {
                    // Pushes the current id snapshot into the subject when a subscriber attaches,
                    // so the subject holds a list to start the query from. Before any load this
                    // list is empty.
                    idPublisher.onNext(synchronized(idPublisher) { ids.toList() })
                }
    }

    /**
     * has more item to load
     *
     * @return return boolean has more item
     */
    fun hasMore(): Boolean {
        val token = this.token
        // For example, null gives true because nothing has loaded yet, "abc" gives true, and ""
        // gives false.
        return token == null || token.isNotEmpty()
    }

    private fun makeRequest(): Completable {
        // isLoading is set here at call time and cleared only when the returned Completable
        // terminates or is disposed.
        if (isLoading) return Completable.never()
        isLoading = true

        return when {
            // On the first call, request the first page of getPageSize() messages.
            token == null -> {
                MessageManualFirstPageLoadUseCase().execute(channelId, stackFromEnd, parentId, isFilterByParentId,
                        isDeleted, includingTags, excludingTags, getPageSize())
                        .subscribeOn(Schedulers.io())
                        .doOnSuccess {
                            // The token update, the id append and the snapshot copy happen under
                            // one lock, so the map in getResult cannot interleave with them;
                            // onNext is called outside the lock. For example, 20 stored ids plus a
                            // page of 20 give a 40-id snapshot.
                            val snapshot = synchronized(idPublisher) {
                                token = it.token
                                ids.addAll(it.ids)
                                ids.toList()
                            }
                            idPublisher.onNext(snapshot)
                        }
                        .ignoreElement()
            }
            // With a non-empty token, fetch the page after it and merge the result the same way as
            // the first page.
            token!!.isNotEmpty() -> {
                MessageManualLoadWithTokenUsecase().execute(channelId, stackFromEnd, parentId, isFilterByParentId, isDeleted,
                        includingTags, excludingTags, token!!)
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
            }
            else -> {
                // An empty token means no more pages, so complete without a request.
                Completable.complete()
            }
        }.doAfterTerminate {
            // Clearing the flag on both terminate and dispose lets the next load() start a
            // request.
            isLoading = false
        }.doOnDispose {
            isLoading = false
        }
    }

    /**
     * Used only by the first-page request; the token request passes no size.
     */
    private fun getPageSize() = 20
}
