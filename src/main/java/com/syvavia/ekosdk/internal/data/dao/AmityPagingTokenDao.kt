package com.syvavia.ekosdk.internal.data.dao

import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery
import com.syvavia.ekosdk.internal.data.model.EkoQueryToken
import io.reactivex.Completable
import io.reactivex.Maybe

/**
 * The paging tokens of one kind of remote query, stored in tableName() with one column per primary
 * key of the query (see AmityRxRemoteMediator.primaryKeys) and the page number.
 */
interface AmityPagingTokenDao<TOKEN : EkoQueryToken> {

    fun tableName(): String

    fun queryToken(query: SupportSQLiteQuery): Maybe<TOKEN>

    /**
     * Stores (replaces) a token; the generated class forwards to the DAO's own insert.
     */
    fun insertPagingToken(token: TOKEN): Completable

    fun getFirstQueryToken(primaryKeys: Map<String, Any?>): Maybe<TOKEN> =
        queryToken(buildQuery(primaryKeys, null, "ASC"))

    fun getLastQueryToken(primaryKeys: Map<String, Any?>): Maybe<TOKEN> =
        queryToken(buildQuery(primaryKeys, null, "DESC"))

    fun getQueryTokenByPageNumber(primaryKeys: Map<String, Any?>, pageNumber: Int): Maybe<TOKEN> =
        queryToken(buildQuery(primaryKeys, pageNumber, "ASC"))

    /**
     * SELECT * FROM table WHERE key = ? AND … [AND pageNumber = ?] ORDER BY pageNumber order LIMIT 1,
     * every value passed as a parameter.
     */
    fun buildQuery(primaryKeys: Map<String, Any?>, pageNumber: Int?, order: String): SupportSQLiteQuery {
        val conditions = primaryKeys.keys.map { "`$it` = ?" }.toMutableList()
        val args = primaryKeys.values.map { if (it is Boolean) (if (it) 1 else 0) else it }.toMutableList()
        if (pageNumber != null) {
            conditions.add("`pageNumber` = ?")
            args.add(pageNumber)
        }
        val where = if (conditions.isEmpty()) "" else " WHERE " + conditions.joinToString(" AND ")
        return SimpleSQLiteQuery(
            "SELECT * FROM `${tableName()}`$where ORDER BY `pageNumber` $order LIMIT 1",
            args.toTypedArray()
        )
    }
}
