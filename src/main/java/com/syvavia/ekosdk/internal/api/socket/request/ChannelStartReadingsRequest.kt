/*
 * Holds a list of channel ids, null by default, for the socket call that method() names.
 */
package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest

data class ChannelStartReadingsRequest(
    var channelIds: List<String>? = null
) : SocketRequest {
    override fun method(): String = "channel.startReadings"
}
