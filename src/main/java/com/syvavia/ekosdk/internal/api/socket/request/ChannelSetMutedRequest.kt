/*
 * Holds a channel id and a mute period for the socket call named by method(); both start as null.
 */
package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest

data class ChannelSetMutedRequest(
    var channelId: String? = null,
    var mutePeriod: Long? = null
) : SocketRequest {
    override fun method(): String = "channel.setMuted"
}
