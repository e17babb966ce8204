package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest

/**
 * Asks whether the current user has flagged userId; the reply's "isFlagByMe" holds the answer.
 */
internal data class IsUserFlaggedRequest(val userId: String) : SocketRequest {
    override fun method(): String = "user.isFlagByMe"
}
