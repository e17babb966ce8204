package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest

/**
 * Deletes a post; the reply data is {success: boolean}.
 */
data class PostDeleteRequest(val postId: String) : SocketRequest {
    override fun method(): String = "v3/post.delete"
}
