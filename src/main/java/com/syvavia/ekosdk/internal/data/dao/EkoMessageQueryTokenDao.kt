/*
 * Binds the paging-token contract to message query tokens, with a Completable insert and a Maybe
 * lookup through a raw SQLite query.
 */
package com.syvavia.ekosdk.internal.data.dao

import androidx.sqlite.db.SupportSQLiteQuery

import com.syvavia.ekosdk.internal.data.model.EkoMessageQueryToken

import io.reactivex.Completable
import io.reactivex.Maybe

internal abstract class EkoMessageQueryTokenDao : AmityPagingTokenDao<EkoMessageQueryToken> {
    override fun tableName() = "message_query_token"

    abstract fun insertToken(token: EkoMessageQueryToken): Completable

    /**
     * Maybe completes without a value when no message token matches.
     */
    abstract override fun queryToken(query: SupportSQLiteQuery): Maybe<EkoMessageQueryToken>
}
