package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest

/**
 * Asks whether the current user reported the post; the reply data is {result: boolean}.
 */
data class IsPostFlaggedRequest(val postId: String) : SocketRequest {
    override fun method(): String = "v3/post.isFlaggedByMe"
}
