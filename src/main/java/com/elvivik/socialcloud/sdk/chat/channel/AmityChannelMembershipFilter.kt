package com.elvivik.socialcloud.sdk.chat.channel

import com.elvivik.socialcloud.sdk.core.permission.ChannelMembership

/**
 * Which members a channel member query returns: the membership states it reads and whether only
 * muted members count.
 */
enum class AmityChannelMembershipFilter(val apiKey: String, val memberships: ChannelMembership, val isMuted: Boolean) {
    ALL("all", ChannelMembership(listOf(AmityChannelMembership.MEMBER)), false),
    MUTED("muted", ChannelMembership(listOf(AmityChannelMembership.MEMBER)), true),
    BANNED("banned", ChannelMembership(listOf(AmityChannelMembership.BANNED)), false);

    companion object {
        fun enumOf(value: String?): AmityChannelMembershipFilter = values().find { it.apiKey == value } ?: ALL
    }
}
