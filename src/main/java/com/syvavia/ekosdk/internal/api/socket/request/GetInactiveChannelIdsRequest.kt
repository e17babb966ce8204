package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest
import com.syvavia.ekosdk.internal.api.socket.ChatSocketNames

/**
 * Asks for the channels that became inactive since the last query; the reply is {channelIds, since, exceed}.
 */
data class GetInactiveChannelIdsRequest(val since: String? = null) : SocketRequest {
    override fun method(): String = ChatSocketNames.CHANNEL_INACTIVE_IDS
}
