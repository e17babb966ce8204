/*
 * Binds a Completable to an Android View's lifecycle and keeps at most one live subscription per
 * optional string key, so subscribing again under a key disposes the earlier subscription.
 * Registry entries are removed on dispose or termination, and a CancellationException becomes
 * normal completion.
 */
package com.syvavia.rxlifecycle.extension

import android.view.View
import com.trello.rxlifecycle3.kotlin.bindToLifecycle
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap

/**
 * Used only by the Completable helpers here. The Single helpers keep their own map, so the same
 * key used for a Completable and a Single does not collide.
 */
private val disposables = ConcurrentHashMap<String, Disposable>()

val Completable.allowInComplete: Completable
    get() = this
            .onErrorComplete { it is CancellationException }

// Disposes any disposable already registered under the same key before storing the new one.
fun addCompletableDisposable(disposable: Disposable, key: String?) {
    if (key != null) {
        disposables[key]?.dispose()
        disposables[key] = disposable
    }
}

fun removeCompletableDisposable(key: String?) {
    if (key != null) {
        disposables.remove(key)?.dispose()
    }
}

fun Completable.untilLifecycleEnd(view: View, key: String? = null): Completable {
    return this.bindToLifecycle(view)
            .doOnSubscribe { disposable ->
                addCompletableDisposable(disposable, key)
            }
            .doOnDispose {
                removeCompletableDisposable(key)
            }
            .doOnTerminate {
                removeCompletableDisposable(key)
            }.allowInComplete
}
