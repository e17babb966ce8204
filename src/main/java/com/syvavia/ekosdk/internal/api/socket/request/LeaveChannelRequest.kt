package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest
import com.syvavia.ekosdk.internal.api.socket.ChatSocketNames

/**
 * Leaves the channel; only success is read.
 */
data class LeaveChannelRequest(val channelId: String) : SocketRequest {
    override fun method(): String = ChatSocketNames.CHANNEL_LEAVE
}
