/*
 * Holds a channel id and a new display name for the socket call that method() names.
 */
package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest

data class ChannelSetDisplayNameRequest(
    var channelId: String? = null,
    var displayName: String? = null
) : SocketRequest {
    override fun method(): String = "channel.setDisplayName"
}
