package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest

/**
 * Adds the users to the channel as members; the reply holds the channel and its memberships.
 */
data class ChannelAddUsersRequest(
    var channelId: String? = null,
    var userIds: List<String>? = null
) : SocketRequest {
    override fun method(): String = "v3/channel.addUsers"
}
