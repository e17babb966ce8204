package com.syvavia.ekosdk.internal.data.dao

import androidx.sqlite.db.SupportSQLiteQuery as a

import com.syvavia.ekosdk.internal.data.model.EkoChannelMembershipQueryToken

import io.reactivex.Completable as b
import io.reactivex.Maybe as l

internal abstract class EkoChannelMembershipQueryTokenDao : AmityPagingTokenDao<EkoChannelMembershipQueryToken> {
    /**
     * Given to the shared paging-token base; it must match the table holding channel membership
     * tokens.
     */
    override fun tableName() = "channel_membership_query_token"

    abstract fun insertToken(token: EkoChannelMembershipQueryToken): b

    abstract override fun queryToken(query: a): l<EkoChannelMembershipQueryToken>
}
