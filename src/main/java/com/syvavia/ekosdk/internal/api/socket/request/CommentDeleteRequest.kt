/*
 * Names the comment for the v3/comment.delete socket call; commentId may be set after
 * construction.
 */
package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest

data class CommentDeleteRequest(
    var commentId: String? = null,
) : SocketRequest {
    override fun method(): String {
        return "v3/comment.delete"
    }
}
