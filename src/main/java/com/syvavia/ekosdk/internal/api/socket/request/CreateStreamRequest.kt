package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest

/**
 * Creates a live stream; the reply is a stream list ({streams, users, files}).
 */
data class CreateStreamRequest(
    val title: String,
    val description: String,
    val resolution: String,
    val thumbnailFileId: String? = null
) : SocketRequest {
    override fun method(): String = "v3/stream.create"
}
