package com.elvivik.socialcloud.sdk.chat.channel

/**
 * Which channels a channel query returns by the user's membership; memberships are the membership
 * values that pass.
 */
enum class AmityChannelFilter(val apiKey: String, val memberships: List<String>) {
    ALL("all", listOf("none", "member")),
    MEMBER("member", listOf("member")),
    NOT_MEMBER("notMember", listOf("none"));

    companion object {
        fun enumOf(value: String?): AmityChannelFilter = values().find { it.apiKey == value } ?: ALL
    }
}
