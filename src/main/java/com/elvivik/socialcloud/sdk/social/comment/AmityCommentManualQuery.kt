/*
 * Returns fixed results: load completes immediately, getResult emits one empty list, and hasMore
 * is always false.
 */
package com.elvivik.socialcloud.sdk.social.comment

import io.reactivex.Completable
import io.reactivex.Flowable

class AmityCommentManualQuery {

    fun load(): Completable {
        return Completable.complete()
    }

    fun getResult(): Flowable<List<AmityComment>> {
        return Flowable.just(emptyList())
    }

    fun hasMore(): Boolean {
        return false
    }
}
