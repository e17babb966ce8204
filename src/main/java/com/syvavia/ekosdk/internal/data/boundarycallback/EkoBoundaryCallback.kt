package com.syvavia.ekosdk.internal.data.boundarycallback

import androidx.paging.PagedList
import io.reactivex.CompletableObserver
import io.reactivex.disposables.Disposable
import timber.log.Timber

/**
 * A paged list's boundary callback that loads pages from the server; the first page is asked for
 * at once (onFirstLoaded). It observes its own page loads: a failed load is logged.
 */
abstract class EkoBoundaryCallback<T : Any>(val pageSize: Int) : PagedList.BoundaryCallback<T>(), CompletableObserver {

    abstract fun onFirstLoaded()

    override fun onSubscribe(d: Disposable) {
    }

    override fun onComplete() {
    }

    override fun onError(e: Throwable) {
        Timber.tag(javaClass.name).e(e)
    }
}
