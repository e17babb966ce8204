package com.elvivik.socialcloud.sdk.social.community

/**
 * Order of a community's member list by the time they joined; apiKey is the server's sortBy value
 * and sortingOrder the stored list's order.
 */
enum class AmityCommunityMembershipSortOption(val apiKey: String, val sortingOrder: String) {
    FIRST_CREATED("firstCreated", AmityQuerySortingOrder.ASC.getSqlOrder()),
    LAST_CREATED("lastCreated", AmityQuerySortingOrder.DESC.getSqlOrder())
}
