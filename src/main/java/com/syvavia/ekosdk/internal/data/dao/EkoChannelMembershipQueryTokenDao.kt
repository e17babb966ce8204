/*
 * Binds the paging-token contract to channel membership query tokens. insertToken saves a token as
 * a Completable, and queryToken fetches one with a raw SQLite query.
 */
package com.syvavia.ekosdk.internal.data.dao

import androidx.sqlite.db.SupportSQLiteQuery

import com.syvavia.ekosdk.internal.data.model.EkoChannelMembershipQueryToken

import io.reactivex.Completable
import io.reactivex.Maybe

internal abstract class EkoChannelMembershipQueryTokenDao : AmityPagingTokenDao<EkoChannelMembershipQueryToken> {
    override fun tableName() = "channel_membership_query_token"

    abstract fun insertToken(token: EkoChannelMembershipQueryToken): Completable

    /**
     * Maybe completes empty when the query matches no stored token.
     */
    abstract override fun queryToken(query: SupportSQLiteQuery): Maybe<EkoChannelMembershipQueryToken>
}
