package co.elvivik.rxremotemediator

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * Remote mediator keyed by a query parameter map and a nonce. REFRESH fetches the first page;
 * APPEND fetches by the next token of the last stored page (PageTokenStore.getNextKey). Each
 * fetched token is stored with the query's map, nonce and page number, so the next load finds it,
 * and its primary keys as the page's query keys.
 */
@OptIn(ExperimentalPagingApi::class)
abstract class RxRemoteMediator<ENTITY : Any, TOKEN : PageToken>(
    private val nonce: Int,
    private val queryParameters: Map<String, Any?>,
    private val tokenStore: PageTokenStore
) : PagingRemoteMediator<ENTITY>() {

    private var lastPageNumber = 0

    abstract fun fetchFirstPage(pageSize: Int): Single<TOKEN>

    abstract fun fetchByToken(token: String): Single<TOKEN>

    override fun stackFromEnd(): Boolean = false

    override fun loadSingle(loadType: LoadType, state: PagingState<Int, ENTITY>): Single<MediatorResult> {
        val fetch: Maybe<Pair<Int, TOKEN>> = when (loadType) {
            LoadType.REFRESH -> tokenStore.deleteQueryTokens(0, queryParameters, nonce)
                .andThen(fetchFirstPage(state.config.pageSize))
                .map { 1 to it }
                .toMaybe()
            LoadType.PREPEND -> return Single.just(MediatorResult.Success(true))
            LoadType.APPEND -> {
                val page = lastPageNumber + 1
                tokenStore.getNextKey(page, queryParameters, nonce)
                    .flatMapSingleElement { fetchByToken(it) }
                    .map { page to it }
            }
        }
        return fetch
            .flatMap { (page, token) ->
                token.queryParameters = queryParameters
                token.hash = queryParameters.hashCode()
                token.nonce = nonce
                token.pageNumber = page
                lastPageNumber = page
                // The page's primary keys become its query keys, in order, so paging DAOs that join
                // remote_query_key list the page's rows.
                val keys = token.primaryKeys.map { cursor ->
                    RemoteQueryKey(queryParameters, cursor).apply {
                        this.nonce = this@RxRemoteMediator.nonce
                        this.pageNumber = page
                    }
                }
                tokenStore.insertToken(token)
                    .andThen(tokenStore.insertQueryKeys(keys))
                    .andThen(Maybe.just(token))
            }
            .map<MediatorResult> { MediatorResult.Success(it.next == null) }
            .toSingle(MediatorResult.Success(true))
            .onErrorReturn { MediatorResult.Error(it) }
            .subscribeOn(Schedulers.io())
    }
}
