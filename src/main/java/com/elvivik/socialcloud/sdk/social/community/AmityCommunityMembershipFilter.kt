package com.elvivik.socialcloud.sdk.social.community

import com.syvavia.ekosdk.community.membership.query.AmityCommunityMembership

/**
 * Which members of a community a list holds: everyone, members in good standing, or banned ones.
 * memberships are the membership states asked for (empty: any).
 */
enum class AmityCommunityMembershipFilter(val memberships: List<String>) {
    ALL(emptyList()),
    MEMBER(listOf(AmityCommunityMembership.MEMBER.value)),
    BANNED(listOf(AmityCommunityMembership.BANNED.value))
}
