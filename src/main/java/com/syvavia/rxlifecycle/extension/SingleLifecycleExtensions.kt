/*
 * Binds a Single to an Android View's lifecycle and tracks its Disposable under an optional key,
 * so that subscribing again with the same key disposes the previous subscription.
 */
package com.syvavia.rxlifecycle.extension

import android.view.View
import com.trello.rxlifecycle3.kotlin.bindToLifecycle
import io.reactivex.disposables.Disposable
import io.reactivex.Single
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap

private val disposables = ConcurrentHashMap<String, Disposable>()

/**
 * A CancellationException is swallowed by switching to Single.never, so the subscriber then gets
 * neither success nor error. Any other error is re-emitted unchanged.
 */
val <T> Single<T>.allowEmpty: Single<T>
    get() = this
            .onErrorResumeNext {
                if (it is CancellationException) {
                    Single.never<T>()
                } else {
                    Single.error<T>(it)
                }
            }

// Disposes any disposable already registered under the same key before storing the new one.
fun addSingleDisposable(disposable: Disposable, key: String?) {
    if (key != null) {
        disposables[key]?.dispose()
        disposables[key] = disposable
    }
}

fun removeSingleDisposable(key: String?) {
    if (key != null) {
        disposables.remove(key)?.dispose()
    }
}

/**
 * A null key skips the registry entirely, so several unkeyed subscriptions can run side by side.
 */
fun <T> Single<T>.untilLifecycleEnd(view: View, key: String? = null): Single<T> {
    return this.bindToLifecycle(view)
            .doOnSubscribe { disposable ->
                addSingleDisposable(disposable, key)
            }
            .doOnDispose {
                removeSingleDisposable(key)
            }
            .doOnTerminate {
                removeSingleDisposable(key)
            }.allowEmpty
}
