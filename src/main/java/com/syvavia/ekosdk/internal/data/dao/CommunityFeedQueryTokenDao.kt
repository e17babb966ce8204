/*
 * Binds the paging-token contract to community feed query tokens: insertToken stores one, and
 * queryToken reads one back through a query the caller builds.
 */
package com.syvavia.ekosdk.internal.data.dao

import androidx.sqlite.db.SupportSQLiteQuery

import com.syvavia.ekosdk.internal.data.model.CommunityFeedQueryTokenEntity

import io.reactivex.Completable
import io.reactivex.Maybe

internal abstract class CommunityFeedQueryTokenDao : AmityPagingTokenDao<CommunityFeedQueryTokenEntity> {
    override fun tableName() = "community_feed_query_token"

    abstract fun insertToken(token: CommunityFeedQueryTokenEntity): Completable

    /**
     * Maybe lets the lookup finish without a value when no token row matches.
     */
    abstract override fun queryToken(query: SupportSQLiteQuery): Maybe<CommunityFeedQueryTokenEntity>
}
