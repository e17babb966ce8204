package com.syvavia.ekosdk.internal.data.dao

import androidx.paging.PagingSource as d1

import co.elvivik.rxremotemediator.AmityPagingDao as a

import com.elvivik.socialcloud.sdk.chat.channel.AmityChannelMembership
import com.elvivik.socialcloud.sdk.core.permission.AmityRoles
import com.syvavia.ekosdk.internal.entity.ChannelMembershipEntity

import io.reactivex.Completable as b

interface EkoChannelMembershipPagingDao : a<ChannelMembershipEntity> {

    fun insertChannelMembership(entities: List<ChannelMembershipEntity>): b

    fun queryPagingData(sqlQuery: androidx.sqlite.db.SupportSQLiteQuery): d1<Int, ChannelMembershipEntity>

    fun searchChannelMembership(
            channelId: String,
            roles: AmityRoles,
            filters: List<AmityChannelMembership>,
            keyword: String?
    ): d1<Int, ChannelMembershipEntity> {
        // A null keyword becomes an empty search string, so no entry in the parameter map is null.
        // channelId appears twice: as an extra key beside userId, and as a filter parameter.
        // Results are sorted ascending.
        return queryPagingData(
                generateSqlQuery(
                        tableName = "channel_membership",
                        primaryKeyColumnName = "userId",
                        additionalPrimaryKeys = mapOf("channelId" to channelId),
                        queryParameters = mapOf(
                                "channelId" to channelId,
                                "roles" to roles,
                                "memberships" to filters,
                                "search" to (keyword ?: "")
                        ),
                        103,
                        order = a.Order.ASC
                )
        )
    }
}
