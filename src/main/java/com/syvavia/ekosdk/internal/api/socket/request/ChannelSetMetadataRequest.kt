/*
 * Pairs a channel id with a Gson JsonObject of metadata for the socket call that method() names.
 */
package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest
import com.google.gson.JsonObject

data class ChannelSetMetadataRequest(
    var channelId: String? = null,
    var metadata: JsonObject? = null
) : SocketRequest {
    override fun method(): String = "channel.setMetadata"
}
