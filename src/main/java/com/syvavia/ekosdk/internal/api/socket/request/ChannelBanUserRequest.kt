package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest

/**
 * Bans the users from the channel; the reply holds the channel and its memberships.
 */
data class ChannelBanUserRequest(
    var channelId: String? = null,
    var userIds: List<String>? = null
) : SocketRequest {
    override fun method(): String = "v3/channel.banUsers"
}
