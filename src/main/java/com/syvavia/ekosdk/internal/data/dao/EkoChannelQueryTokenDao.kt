/*
 * Binds the paging-token contract to channel query tokens, with a Completable insert and a Maybe
 * lookup by raw SQLite query.
 */
package com.syvavia.ekosdk.internal.data.dao

import androidx.sqlite.db.SupportSQLiteQuery

import com.syvavia.ekosdk.internal.data.model.EkoChannelQueryToken

import io.reactivex.Completable
import io.reactivex.Maybe

internal abstract class EkoChannelQueryTokenDao : AmityPagingTokenDao<EkoChannelQueryToken> {
    override fun tableName() = "channel_query_token"

    abstract fun insertToken(token: EkoChannelQueryToken): Completable

    /**
     * An empty Maybe signals that no token matched.
     */
    abstract override fun queryToken(query: SupportSQLiteQuery): Maybe<EkoChannelQueryToken>
}
