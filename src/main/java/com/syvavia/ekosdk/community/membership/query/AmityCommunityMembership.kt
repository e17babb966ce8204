/*
 * Membership states with their API strings; fromApiKey returns MEMBER for null or any unmatched
 * key.
 */
package com.syvavia.ekosdk.community.membership.query

enum class AmityCommunityMembership(val value: String) {
    MEMBER("member"),
    BANNED("banned");

    companion object {
        fun fromApiKey(value: String?) : AmityCommunityMembership {
            return AmityCommunityMembership.values().firstOrNull { it.value == value } ?: MEMBER
        }
    }
}
