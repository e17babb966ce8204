/*
 * Holds one channel id, null by default, for the socket call that method() names.
 */
package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest

data class ChannelStopReadingRequest(
    var channelId: String? = null
) : SocketRequest {
    override fun method(): String = "channel.stopReading"
}
