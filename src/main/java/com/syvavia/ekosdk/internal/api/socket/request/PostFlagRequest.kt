package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest

/**
 * Reports (flags) a post as the current user; the reply is the post query shape.
 */
data class PostFlagRequest(val postId: String) : SocketRequest {
    override fun method(): String = "v3/post.flag"
}
