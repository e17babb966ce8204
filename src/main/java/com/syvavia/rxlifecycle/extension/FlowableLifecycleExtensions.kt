/*
 * Binds a Flowable to an Android View's lifecycle. When a key is given, its Subscription is
 * registered so that a later subscription under the same key cancels the earlier one. The entry is
 * removed on cancel or termination, and unlike the Completable and Single versions, errors pass
 * through unchanged.
 */
package com.syvavia.rxlifecycle.extension

import android.view.View
import com.trello.rxlifecycle3.kotlin.bindToLifecycle
import io.reactivex.Flowable
import org.reactivestreams.Subscription
import java.util.concurrent.ConcurrentHashMap

private val subscriptions = ConcurrentHashMap<String, Subscription>()

// Cancels any subscription already registered under the same key before storing the new one.
fun addSubscription(subscription: Subscription, key: String?) {
    if (key != null) {
        subscriptions[key]?.cancel()
        subscriptions[key] = subscription
    }
}

fun removeSubscription(key: String?) {
    if (key != null) {
        subscriptions.remove(key)?.cancel()
    }
}

fun <T> Flowable<T>.untilLifecycleEnd(view: View, key: String? = null): Flowable<T> {
    return this.bindToLifecycle(view)
            .doOnSubscribe { subscription ->
                addSubscription(subscription, key)
            }
            .doOnCancel {
                removeSubscription(key)
            }
            .doOnTerminate {
                removeSubscription(key)
            }
}
