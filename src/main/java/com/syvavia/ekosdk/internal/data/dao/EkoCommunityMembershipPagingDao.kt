/*
 * Gives paged access to community memberships. insertCommunityMembership writes rows in batches.
 * searchCommunityMembership builds one SQLite query from a community, a role set, optional
 * membership filters and an optional keyword. queryPagingData runs that query as an Int-keyed
 * PagingSource.
 */
package com.syvavia.ekosdk.internal.data.dao

import androidx.paging.PagingSource

import co.elvivik.rxremotemediator.AmityPagingDao

import com.elvivik.socialcloud.sdk.core.permission.AmityRoles
import com.syvavia.ekosdk.community.membership.query.AmityCommunityMembership
import com.syvavia.ekosdk.internal.entity.CommunityMembershipEntity

import io.reactivex.Completable

interface EkoCommunityMembershipPagingDao : AmityPagingDao<CommunityMembershipEntity> {

    fun insertCommunityMembership(entities: List<CommunityMembershipEntity>): Completable

    fun queryPagingData(sqlQuery: androidx.sqlite.db.SupportSQLiteQuery): PagingSource<Int, CommunityMembershipEntity>

    /**
     * This default method first replaces a null filters list with an empty list and a null keyword
     * with an empty string. Only then does it generate the query. Rows are identified by userId
     * within communityId and sorted ascending, so implementers only need queryPagingData.
     */
    fun searchCommunityMembership(
            communityId: String,
            roles: AmityRoles,
            filters: List<AmityCommunityMembership>?,
            keyword: String?
    ): PagingSource<Int, CommunityMembershipEntity> {
        return queryPagingData(
                generateSqlQuery(
                        tableName = "community_membership",
                        primaryKeyColumnName = "userId",
                        additionalPrimaryKeys = mapOf("communityId" to communityId),
                        queryParameters = mapOf(
                                "communityId" to communityId,
                                "roles" to roles,
                                "memberships" to (filters ?: emptyList()),
                                "search" to (keyword ?: "")
                        ),
                        102,
                        order = AmityPagingDao.Order.ASC
                )
        )
    }
}
