@file:JvmName("b")

package androidx.paging.rxjava2

import androidx.paging.Pager as x0
import androidx.paging.PagingData as z0
import io.reactivex.Flowable as g
import kotlinx.coroutines.rx2.asFlowable

/**
 * Exposes this pager's stream of [z0] pages as an RxJava [g].
 */
public val <Key : Any, Value : Any> x0<Key, Value>.flowable: g<z0<Value>>
    /**
     * Each read of this property builds a new g from a() through the coroutines rx2 bridge.
     */
    @JvmName("a")
    get() = flow.asFlowable()
