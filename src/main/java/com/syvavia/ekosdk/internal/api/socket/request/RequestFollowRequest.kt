package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest

/**
 * The current user follows (or asks to follow) userId; the reply holds the new follow row.
 */
internal data class RequestFollowRequest(val userId: String) : SocketRequest {
    override fun method(): String = "v3/follow.follow"
}
