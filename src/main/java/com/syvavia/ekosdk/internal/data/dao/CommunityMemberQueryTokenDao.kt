package com.syvavia.ekosdk.internal.data.dao

import androidx.sqlite.db.SupportSQLiteQuery as a

import com.syvavia.ekosdk.internal.data.model.CommunityMemberQueryTokenEntity

import io.reactivex.Completable as b
import io.reactivex.Maybe as l

internal abstract class CommunityMemberQueryTokenDao : AmityPagingTokenDao<CommunityMemberQueryTokenEntity> {
    /**
     * Given to the shared paging-token base; it must match the table holding community member
     * tokens.
     */
    override fun tableName() = "community_member_query_token"

    abstract fun insertToken(token: CommunityMemberQueryTokenEntity): b

    abstract override fun queryToken(query: a): l<CommunityMemberQueryTokenEntity>
}
