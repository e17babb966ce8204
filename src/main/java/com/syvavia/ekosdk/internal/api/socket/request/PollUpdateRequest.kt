package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest

/**
 * Updates a poll; only the fields that are set are sent. The reply is {polls, users}.
 */
data class PollUpdateRequest(
    val pollId: String,
    var status: String? = null
) : SocketRequest {
    override fun method(): String = "v3/poll.update"
}
