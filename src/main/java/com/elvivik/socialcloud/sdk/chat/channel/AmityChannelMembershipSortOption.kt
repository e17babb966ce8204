package com.elvivik.socialcloud.sdk.chat.channel

/**
 * The order of a channel member list, by when each member joined.
 */
enum class AmityChannelMembershipSortOption(val apiKey: String) {
    FIRST_CREATED("firstCreated"),
    LAST_CREATED("lastCreated")
}
