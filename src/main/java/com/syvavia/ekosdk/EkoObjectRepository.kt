/*
 * Builds RxJava Flowables of paged lists from a paging DataSource.Factory. Each public overload
 * fills in a default and passes on to the next: start key 0, then placeholders off. The last
 * overload uses a shared builder with a fixed page size. The extension form is a member, so it
 * needs a repository instance in scope.
 */
package com.syvavia.ekosdk

import androidx.paging.DataSource
import androidx.paging.PagedList
import androidx.paging.RxPagedListBuilder
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

abstract class EkoObjectRepository {

    companion object {
        /**
         * The key passed to the first load when the caller gives none.
         */
        const val INITIAL_LOAD_KEY_VALUE = 0
        /**
         * Every list built here loads 15 items per page; callers cannot change it.
         */
        const val DEFAULT_PAGE_SIZE = 15
    }

    private fun <T : Any> createRxCollectionBuilder(
        factory: DataSource.Factory<Int, T>,
        enablePlaceholders: Boolean
    ): RxPagedListBuilder<Int, T> {
        // Only the page size and the placeholder flag are set; every other config value keeps the
        // paging library's default.
        PagedList.Config.Builder().let { config ->
            return RxPagedListBuilder<Int, T>(
                factory,
                config.setPageSize(DEFAULT_PAGE_SIZE)
                    .setEnablePlaceholders(enablePlaceholders)
                    .build()
            )
        }
    }

    fun <T : Any> createRxCollectionWithBoundaryCallback(
        factory: DataSource.Factory<Int, T>,
        callback: PagedList.BoundaryCallback<T>
    ): Flowable<PagedList<T>> {
        // Same as the three-argument form with the start key 0.
        return createRxCollectionWithBoundaryCallback(
            factory,
            callback,
            INITIAL_LOAD_KEY_VALUE
        )
    }

    fun <T : Any> createRxCollectionWithBoundaryCallback(
        factory: DataSource.Factory<Int, T>,
        callback: PagedList.BoundaryCallback<T>,
        initialLoadKey: Int
    ): Flowable<PagedList<T>> {
        // Placeholders are off by default, so the list holds only loaded items.
        return createRxCollectionWithBoundaryCallback(factory, callback, initialLoadKey, false)
    }

    fun <T : Any> createRxCollectionWithBoundaryCallback(
        factory: DataSource.Factory<Int, T>,
        callback: PagedList.BoundaryCallback<T>,
        initialLoadKey: Int,
        enablePlaceholders: Boolean
    ): Flowable<PagedList<T>> {
        // The boundary callback is told when loaded data runs out at either end. BUFFER keeps
        // every emitted PagedList until the subscriber takes it, without dropping any.
        return createRxCollectionBuilder(factory, enablePlaceholders = enablePlaceholders).setBoundaryCallback(callback)
            .setInitialLoadKey(initialLoadKey)
            .buildFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * The same, called on the data source factory.
     */
    @JvmName("createRxCollectionFromFactory")
    fun <T : Any> DataSource.Factory<Int, T>.createRxCollectionWithBoundaryCallback(
        callback: PagedList.BoundaryCallback<T>
    ): Flowable<PagedList<T>> = createRxCollectionWithBoundaryCallback(this, callback)
}
