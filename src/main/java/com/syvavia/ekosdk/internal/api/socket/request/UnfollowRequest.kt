package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest

/**
 * The current user stops following userId.
 */
internal data class UnfollowRequest(val userId: String) : SocketRequest {
    override fun method(): String = "v3/follow.unfollow"
}
