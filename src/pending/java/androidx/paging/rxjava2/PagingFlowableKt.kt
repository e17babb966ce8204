@file:JvmName("b")

package androidx.paging.rxjava2

import androidx.paging.x0
import androidx.paging.z0
import io.reactivex.g
import kotlinx.coroutines.flow.e

/**
 * Exposes this pager's stream of [z0] pages as an RxJava [g].
 */
public val <Key : Any, Value : Any> x0<Key, Value>.flowable: g<z0<Value>>
    /**
     * Each read of this property builds a new g from a() through the coroutines rx2 bridge.
     */
    @JvmName("a")
    get() = kotlinx.coroutines.rx2.b.b(e.e(a()), null, 1, null)
