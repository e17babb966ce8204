package com.syvavia.ekosdk.internal.data.dao

import androidx.sqlite.db.SupportSQLiteQuery as a

import com.syvavia.ekosdk.internal.data.model.CommunityFeedQueryTokenEntity

import io.reactivex.Completable as b
import io.reactivex.Maybe as l

internal abstract class CommunityFeedQueryTokenDao : AmityPagingTokenDao<CommunityFeedQueryTokenEntity> {
    /**
     * Given to the shared paging-token base; it must match the table holding community feed
     * tokens.
     */
    override fun tableName() = "community_feed_query_token"

    abstract fun insertToken(token: CommunityFeedQueryTokenEntity): b

    abstract override fun queryToken(query: a): l<CommunityFeedQueryTokenEntity>
}
