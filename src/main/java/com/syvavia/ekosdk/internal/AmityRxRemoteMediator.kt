package com.syvavia.ekosdk.internal

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.rxjava2.RxRemoteMediator
import com.syvavia.ekosdk.internal.data.dao.AmityPagingTokenDao
import com.syvavia.ekosdk.internal.data.model.EkoQueryToken
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * Loads the pages of a remote query into the local store. Each reply's paging token is stored
 * (with the query's primary keys) so the next or previous page can be asked for by token. A list
 * that stacks from the end (a chat) grows backwards: PREPEND asks for the previous page of the
 * first stored token; otherwise APPEND asks for the next page of the last one.
 */
@OptIn(ExperimentalPagingApi::class)
abstract class AmityRxRemoteMediator<ENTITY : Any, TOKEN : EkoQueryToken, DAO : AmityPagingTokenDao<TOKEN>>(
    protected val tokenDao: DAO
) : RxRemoteMediator<Int, ENTITY>() {

    abstract fun loadFirstPage(pageSize: Int): Maybe<TOKEN>

    abstract fun loadPage(pageNumber: Int, pageSize: Int): Maybe<TOKEN>

    abstract fun loadNextPage(token: TOKEN, pageSize: Int): Maybe<TOKEN>

    open fun loadPreviousPage(token: TOKEN, pageSize: Int): Maybe<TOKEN> = Maybe.empty()

    abstract fun primaryKeys(): Map<String, Any?>

    abstract fun applyPrimaryKeysToToken(token: TOKEN): TOKEN

    abstract fun stackFromEnd(): Boolean

    override fun loadSingle(loadType: LoadType, state: PagingState<Int, ENTITY>): Single<MediatorResult> {
        val pageSize = state.config.pageSize
        val load: Maybe<TOKEN> = when (loadType) {
            LoadType.REFRESH -> loadFirstPage(pageSize)
            LoadType.PREPEND -> if (stackFromEnd()) {
                tokenDao.getFirstQueryToken(primaryKeys())
                    .filter { it.previous != null }
                    .flatMap { loadPreviousPage(it, pageSize) }
            } else {
                return Single.just(MediatorResult.Success(true))
            }
            LoadType.APPEND -> if (stackFromEnd()) {
                return Single.just(MediatorResult.Success(true))
            } else {
                tokenDao.getLastQueryToken(primaryKeys())
                    .filter { it.next != null }
                    .flatMap { loadNextPage(it, pageSize) }
            }
        }
        return load
            .map { applyPrimaryKeysToToken(it) }
            .flatMap { token -> tokenDao.insertPagingToken(token).andThen(Maybe.just(token)) }
            .map<MediatorResult> { token ->
                val end = if (stackFromEnd()) token.previous == null else token.next == null
                MediatorResult.Success(end)
            }
            .toSingle(MediatorResult.Success(true))
            .onErrorReturn { MediatorResult.Error(it) }
            .subscribeOn(Schedulers.io())
    }
}
