/*
 * Paging token for community membership searches that passes community, roles, filters and keyword
 * to PageToken as its parameter map.
 */
package com.syvavia.ekosdk.internal.data.model

import co.elvivik.rxremotemediator.PageToken
import com.elvivik.socialcloud.sdk.core.permission.AmityRoles
import com.syvavia.ekosdk.community.membership.query.AmityCommunityMembership

/**
 * The map is fixed at construction; null filters are sent as an empty list and a null keyword as
 * an empty search.
 */
class CommunityMembershipSearchQueryToken(
    var communityId: String = "",
    var roles: AmityRoles = AmityRoles(),
    var filters: List<AmityCommunityMembership>? = null,
    var keyword: String? = null,
    next: String? = null,
    previous: String? = null,
    ids: List<String> = emptyList()
) : PageToken(
    mapOf(
        "communityId" to communityId,
        "roles" to roles,
        "memberships" to (filters ?: emptyList()),
        "search" to (keyword ?: "")
    ), ids, next, previous
)
