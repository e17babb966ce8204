package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest

/**
 * The current user's permissions in the channel.
 */
data class ChannelMembershipGetPermissionsRequest(
    var channelId: String? = null
) : SocketRequest {
    override fun method(): String = "v3/channel/membership.permissions"
}
