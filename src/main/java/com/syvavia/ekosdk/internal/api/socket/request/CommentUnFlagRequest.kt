/*
 * Names the comment for the v3/comment.unflag socket call; commentId is mutable and starts null.
 */
package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest

data class CommentUnFlagRequest(
    var commentId: String? = null,
) : SocketRequest {
    override fun method(): String {
        return "v3/comment.unflag"
    }
}
