package com.syvavia.ekosdk.internal.data.dao

import androidx.room.RoomDatabase
import co.elvivik.rxremotemediator.PageToken
import co.elvivik.rxremotemediator.PageTokenStore
import co.elvivik.rxremotemediator.RemoteQueryKey
import io.reactivex.Completable
import io.reactivex.Maybe

/**
 * Room implementation of the page-token store UserDatabase.queryTokenDao() returns (written by hand,
 * since no annotation processor runs): tokens in `paging_token` keyed by query hash, nonce and page
 * number; the ids of each page in `remote_query_key` (hash, nonce, cursor, pageNumber), which the
 * paging DAOs join with their tables.
 */
class QueryTokenDao_Impl(private val __db: RoomDatabase) : PageTokenStore {

    private val __tokens: EntityTable<PageToken> = EntityTable(__db, "paging_token", PageToken::class.java,
        arrayOf("id", "hash", "nonce", "pageNumber")) { row -> EntityTable.keyed(row.hash, row.nonce, row.pageNumber) }

    private val __keys: EntityTable<RemoteQueryKey> = EntityTable(__db, "remote_query_key", RemoteQueryKey::class.java,
        arrayOf("id", "hash", "nonce", "pageNumber", "cursor")) { row -> EntityTable.keyed(row.hash, row.nonce, row.pageNumber, row.cursor) }

    override fun getLastQueryToken(hash: Int, nonce: Int): Maybe<PageToken> = Maybe.fromCallable {
        __tokens.queryOne("WHERE `hash` = ? AND `nonce` = ? ORDER BY `pageNumber` DESC", hash, nonce)
    }

    /**
     * Drops the tokens and query keys of the query from page on.
     */
    override fun deleteTokens(page: Int, hashedListQueryParams: Int, nonce: Int): Completable = Completable.fromAction {
        __tokens.execute("DELETE FROM `paging_token` WHERE `hash` = ? AND `nonce` = ? AND `pageNumber` >= ?", hashedListQueryParams, nonce, page)
        __keys.execute("DELETE FROM `remote_query_key` WHERE `hash` = ? AND `nonce` = ? AND `pageNumber` >= ?", hashedListQueryParams, nonce, page)
    }

    override fun deleteTokensByPage(page: Int, hashedListQueryParams: Int, nonce: Int): Completable = Completable.fromAction {
        __tokens.execute("DELETE FROM `paging_token` WHERE `hash` = ? AND `nonce` = ? AND `pageNumber` = ?", hashedListQueryParams, nonce, page)
        __keys.execute("DELETE FROM `remote_query_key` WHERE `hash` = ? AND `nonce` = ? AND `pageNumber` = ?", hashedListQueryParams, nonce, page)
    }

    override fun getTokenByPageNumber(page: Int, hashedListQueryParams: Int, nonce: Int): Maybe<PageToken> = Maybe.fromCallable {
        __tokens.queryOne("WHERE `hash` = ? AND `nonce` = ? AND `pageNumber` = ?", hashedListQueryParams, nonce, page)
    }

    override fun insertToken(token: PageToken): Completable = Completable.fromAction { __tokens.insert(token) }

    override fun insertQueryKeys(keys: List<RemoteQueryKey>): Completable = Completable.fromAction { __keys.insert(keys) }
}
