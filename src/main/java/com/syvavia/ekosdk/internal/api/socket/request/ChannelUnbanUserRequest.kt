package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest

/**
 * Request data class for unbanning users from a channel
 */
data class ChannelUnbanUserRequest(
    val channelId: String,
    val userIds: List<String>
) : SocketRequest {
    
    /**
     * Fixed socket method name for this request; it has to match the name the endpoint expects.
     */
    override fun method(): String {
        return "v3/channel.unbanUsers"
    }
}
