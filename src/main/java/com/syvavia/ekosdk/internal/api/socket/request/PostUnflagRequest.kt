package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest

/**
 * Withdraws the current user's report of a post; the reply is the post query shape.
 */
data class PostUnflagRequest(val postId: String) : SocketRequest {
    override fun method(): String = "v3/post.unflag"
}
