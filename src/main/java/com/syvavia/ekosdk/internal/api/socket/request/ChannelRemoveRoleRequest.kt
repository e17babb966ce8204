package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest

/**
 * Takes the role from the users in the channel; the reply holds the channel and its memberships.
 */
data class ChannelRemoveRoleRequest(
    var channelId: String? = null,
    var role: String? = null,
    var userIds: List<String>? = null
) : SocketRequest {
    override fun method(): String = "v3/channel.removeRole"
}
