// Stand-in for paging-rxjava2's androidx.paging.RxPagedListBuilder, which no reachable registry
// serves at a version that fits paging 3.3.6: builds real PagedLists (paging's PagedList.Builder)
// from a DataSource.Factory as a Flowable. Each list is built on the IO executor and delivered on
// the main thread; when its DataSource is invalidated, a new DataSource is made and a new list,
// starting at the old list's last key, is emitted.
package androidx.paging

import androidx.arch.core.executor.ArchTaskExecutor
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

@Suppress("DEPRECATION")
class RxPagedListBuilder<Key : Any, Value : Any>(
    private val dataSourceFactory: DataSource.Factory<Key, Value>,
    private val config: PagedList.Config
) {
    private var initialLoadKey: Key? = null
    private var boundaryCallback: PagedList.BoundaryCallback<Value>? = null

    fun setInitialLoadKey(key: Key?): RxPagedListBuilder<Key, Value> = apply { initialLoadKey = key }

    fun setBoundaryCallback(boundaryCallback: PagedList.BoundaryCallback<Value>?): RxPagedListBuilder<Key, Value> =
        apply { this.boundaryCallback = boundaryCallback }

    fun buildFlowable(backpressureStrategy: BackpressureStrategy): Flowable<PagedList<Value>> {
        val notifyExecutor = ArchTaskExecutor.getMainThreadExecutor()
        val fetchExecutor = ArchTaskExecutor.getIOThreadExecutor()
        return Observable.create<PagedList<Value>> { source ->
            val emitter = source.serialize()
            var dataSource: DataSource<Key, Value>? = null
            var list: PagedList<Value>? = null
            lateinit var onInvalidated: DataSource.InvalidatedCallback

            fun createPagedList(): PagedList<Value> {
                @Suppress("UNCHECKED_CAST")
                val key = (list?.lastKey as Key?) ?: initialLoadKey
                var pagedList: PagedList<Value>
                do {
                    dataSource?.removeInvalidatedCallback(onInvalidated)
                    val next = dataSourceFactory.create()
                    next.addInvalidatedCallback(onInvalidated)
                    dataSource = next
                    pagedList = PagedList.Builder(next, config)
                        .setNotifyExecutor(notifyExecutor)
                        .setFetchExecutor(fetchExecutor)
                        .setBoundaryCallback(boundaryCallback)
                        .setInitialKey(key)
                        .build()
                } while (pagedList.isDetached)
                list = pagedList
                return pagedList
            }

            onInvalidated = DataSource.InvalidatedCallback {
                if (!emitter.isDisposed) fetchExecutor.execute { if (!emitter.isDisposed) emitter.onNext(createPagedList()) }
            }
            emitter.setCancellable { dataSource?.removeInvalidatedCallback(onInvalidated) }
            emitter.onNext(createPagedList())
        }
            .subscribeOn(Schedulers.from(fetchExecutor))
            .observeOn(Schedulers.from(notifyExecutor))
            .toFlowable(backpressureStrategy)
    }
}
