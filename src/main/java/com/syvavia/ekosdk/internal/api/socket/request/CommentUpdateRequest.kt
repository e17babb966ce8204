/*
 * Holds a comment update as a socket request, and method() names the endpoint it targets.
 */
package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.core.mention.AmityMentioneeTarget
import com.elvivik.socialcloud.sdk.socket.model.SocketRequest
import com.google.gson.JsonObject

data class CommentUpdateRequest(
    var commentId: String? = null,
    var data: JsonObject? = null,
    val metadata: JsonObject? = null,
    val mentionees: List<AmityMentioneeTarget>? = null
) : SocketRequest {
    /**
     * Returns a fixed name that is the same for every instance, whatever its fields hold.
     */
    override fun method(): String {
        return "v3/comment.update"
    }
}
