package com.syvavia.ekosdk.internal.data.dao

import androidx.paging.PagingSource as d1

import co.elvivik.rxremotemediator.AmityPagingDao as a

import com.elvivik.socialcloud.sdk.core.permission.AmityRoles
import com.syvavia.ekosdk.community.membership.query.AmityCommunityMembership
import com.syvavia.ekosdk.internal.entity.CommunityMembershipEntity

import io.reactivex.Completable as b

interface EkoCommunityMembershipPagingDao : a<CommunityMembershipEntity> {

    fun insertCommunityMembership(entities: List<CommunityMembershipEntity>): b

    fun queryPagingData(sqlQuery: androidx.sqlite.db.SupportSQLiteQuery): d1<Int, CommunityMembershipEntity>

    fun searchCommunityMembership(
            communityId: String,
            roles: AmityRoles,
            filters: List<AmityCommunityMembership>?,
            keyword: String?
    ): d1<Int, CommunityMembershipEntity> {
        // Null filters become an empty list and a null keyword becomes an empty string, so no
        // entry in the parameter map is null. communityId is both an extra key beside userId and a
        // filter parameter.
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
                        order = a.Order.ASC
                )
        )
    }
}
