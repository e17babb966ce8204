package com.syvavia.ekosdk.internal.data.dao

import androidx.paging.DataSource
import com.elvivik.socialcloud.sdk.social.community.AmityCommunityMembershipSortOption
import com.syvavia.ekosdk.internal.data.UserDatabase
import com.syvavia.ekosdk.internal.entity.CommunityMembershipEntity

/**
 * The stored members of a community with one of the membership states (empty or null: any) and any
 * of the roles (empty or null: any), in join order as the sort option says; every value is bound
 * as a parameter.
 */
fun EkoCommunityMembershipDao.getAll(
    communityId: String,
    memberships: List<String>?,
    roles: List<String>?,
    sortOption: AmityCommunityMembershipSortOption
): DataSource.Factory<Int, CommunityMembershipEntity> {
    val where = StringBuilder("WHERE `communityId` = ?")
    val args = mutableListOf<Any>(communityId)
    if (!memberships.isNullOrEmpty()) {
        where.append(" AND `communityMembership` IN (").append(memberships.joinToString(",") { "?" }).append(")")
        args.addAll(memberships)
    }
    if (!roles.isNullOrEmpty()) {
        where.append(" AND (").append(roles.joinToString(" OR ") { "`roles` LIKE '%,' || ? || ',%'" }).append(")")
        args.addAll(roles)
    }
    where.append(" ORDER BY `createdAt` ").append(sortOption.sortingOrder)
    return EkoCommunityMembershipDao_Impl.table(UserDatabase.get())
        .dataSource(where.toString(), args.toTypedArray(), "community_membership")
}
