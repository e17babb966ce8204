package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest
import com.syvavia.ekosdk.internal.api.socket.ChatSocketNames

/**
 * Joins the channel; the reply holds the channel and the user's membership.
 */
data class JoinChannelRequest(val channelId: String) : SocketRequest {
    override fun method(): String = ChatSocketNames.CHANNEL_JOIN
}
