package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest
import com.syvavia.ekosdk.internal.api.socket.ChatSocketNames

/**
 * Fetches one channel; the reply has the channel list shape.
 */
data class GetChannelRequest(val channelId: String) : SocketRequest {
    override fun method(): String = ChatSocketNames.CHANNEL_GET
}
