package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest

/**
 * Accepts the follow request that userId sent to the current user.
 */
internal data class AcceptFollowRequest(val userId: String) : SocketRequest {
    override fun method(): String = "v3/follow.accept"
}
