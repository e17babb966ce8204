package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest

/**
 * Declines the follow request that userId sent to the current user.
 */
internal data class DeclineFollowRequest(val userId: String) : SocketRequest {
    override fun method(): String = "v3/follow.decline"
}
