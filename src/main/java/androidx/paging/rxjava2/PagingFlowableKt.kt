@file:JvmName("PagingRx")

package androidx.paging.rxjava2

import androidx.paging.Pager
import androidx.paging.PagingData
import io.reactivex.Flowable
import kotlinx.coroutines.rx2.asFlowable

/**
 * Exposes this pager's stream of [PagingData] pages as an RxJava [Flowable].
 */
public val <Key : Any, Value : Any> Pager<Key, Value>.flowable: Flowable<PagingData<Value>>
    /**
     * Each read of this property builds a new Flowable from flow through the coroutines rx2 bridge.
     */
    @JvmName("getFlowable")
    get() = flow.asFlowable()
