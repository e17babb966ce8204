package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest

/**
 * One post by id; the reply is a post reply (the post with its users, files, communities, …).
 */
data class GetPostRequest(val postId: String) : SocketRequest {
    override fun method(): String = "v3/post.get"
}
