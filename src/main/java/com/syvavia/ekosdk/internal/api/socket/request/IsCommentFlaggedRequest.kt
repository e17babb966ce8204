package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest

/**
 * Asks whether the current user reported the comment; the reply data is {result: boolean}.
 */
data class IsCommentFlaggedRequest(val commentId: String) : SocketRequest {
    override fun method(): String = "v3/comment.isFlaggedByMe"
}
