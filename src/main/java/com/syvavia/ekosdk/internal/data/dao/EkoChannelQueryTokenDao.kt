package com.syvavia.ekosdk.internal.data.dao

import androidx.sqlite.db.SupportSQLiteQuery as a

import com.syvavia.ekosdk.internal.data.model.EkoChannelQueryToken

import io.reactivex.Completable as b
import io.reactivex.Maybe as l

internal abstract class EkoChannelQueryTokenDao : AmityPagingTokenDao<EkoChannelQueryToken> {
    /**
     * Given to the shared paging-token base; it must match the channel token table.
     */
    override fun tableName() = "channel_query_token"

    abstract fun insertToken(token: EkoChannelQueryToken): b

    abstract override fun queryToken(query: a): l<EkoChannelQueryToken>
}
