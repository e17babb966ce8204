package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest

/**
 * Deletes a poll. The reply data is {success: boolean}.
 */
data class PollDeleteRequest(val pollId: String) : SocketRequest {
    override fun method(): String = "v3/poll.delete"
}
