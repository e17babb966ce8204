package com.syvavia.ekosdk.internal.data.dao

import androidx.sqlite.db.SupportSQLiteQuery as a

import com.syvavia.ekosdk.internal.data.model.EkoMessageQueryToken

import io.reactivex.Completable as b
import io.reactivex.Maybe as l

internal abstract class EkoMessageQueryTokenDao : AmityPagingTokenDao<EkoMessageQueryToken> {
    /**
     * Given to the shared paging-token base; it must match the message token table.
     */
    override fun tableName() = "message_query_token"

    abstract fun insertToken(token: EkoMessageQueryToken): b

    abstract override fun queryToken(query: a): l<EkoMessageQueryToken>
}
