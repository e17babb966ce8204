/*
 * Gives paged access to channel memberships. insertChannelMembership writes rows in batches.
 * searchChannelMembership turns a channel, a role set, membership filters and an optional keyword
 * into one generated SQLite query. queryPagingData then runs that query as a PagingSource keyed by
 * Int positions.
 */
package com.syvavia.ekosdk.internal.data.dao

import androidx.paging.PagingSource

import co.elvivik.rxremotemediator.AmityPagingDao

import com.elvivik.socialcloud.sdk.chat.channel.AmityChannelMembership
import com.elvivik.socialcloud.sdk.core.permission.AmityRoles
import com.syvavia.ekosdk.internal.entity.ChannelMembershipEntity

import io.reactivex.Completable

interface EkoChannelMembershipPagingDao : AmityPagingDao<ChannelMembershipEntity> {

    fun insertChannelMembership(entities: List<ChannelMembershipEntity>): Completable

    fun queryPagingData(sqlQuery: androidx.sqlite.db.SupportSQLiteQuery): PagingSource<Int, ChannelMembershipEntity>

    /**
     * Because this is a default method, implementers only supply queryPagingData. A null keyword
     * is sent as an empty search string. Rows are keyed by userId together with channelId, so one
     * user can appear once per channel, and results come back in ascending order.
     */
    fun searchChannelMembership(
            channelId: String,
            roles: AmityRoles,
            filters: List<AmityChannelMembership>,
            keyword: String?
    ): PagingSource<Int, ChannelMembershipEntity> {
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
                        order = AmityPagingDao.Order.ASC
                )
        )
    }
}
