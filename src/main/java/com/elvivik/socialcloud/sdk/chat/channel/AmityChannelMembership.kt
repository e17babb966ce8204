package com.elvivik.socialcloud.sdk.chat.channel

/**
 * A member's standing in a channel, as a member search filters it.
 */
enum class AmityChannelMembership(val apiKey: String) {
    MEMBER("member"),
    MUTED("muted"),
    BANNED("banned")
}
