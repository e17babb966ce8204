/*
 * Binds the paging-token contract to community member query tokens, kept in their own table, with
 * a Completable insert and a lookup by caller-built query.
 */
package com.syvavia.ekosdk.internal.data.dao

import androidx.sqlite.db.SupportSQLiteQuery

import com.syvavia.ekosdk.internal.data.model.CommunityMemberQueryTokenEntity

import io.reactivex.Completable
import io.reactivex.Maybe

internal abstract class CommunityMemberQueryTokenDao : AmityPagingTokenDao<CommunityMemberQueryTokenEntity> {
    override fun tableName() = "community_member_query_token"

    abstract fun insertToken(token: CommunityMemberQueryTokenEntity): Completable

    /**
     * Maybe means a search with no stored token completes empty rather than emitting a value.
     */
    abstract override fun queryToken(query: SupportSQLiteQuery): Maybe<CommunityMemberQueryTokenEntity>
}
