package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest

/**
 * Fetches one stream; the reply is a stream list ({streams, users, files}).
 */
data class GetStreamInfoRequest(val streamId: String) : SocketRequest {
    override fun method(): String = "v3/stream.get"
}
