package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.core.mention.AmityMentioneeTarget
import com.elvivik.socialcloud.sdk.socket.model.SocketRequest
import com.google.gson.JsonObject

/**
 * Edits a post's data, metadata and mentions; the reply is the post query shape.
 */
data class PostUpdateRequest(
    val postId: String,
    val data: JsonObject?,
    val metadata: JsonObject?,
    val mentionees: List<AmityMentioneeTarget>?
) : SocketRequest {
    override fun method(): String = "v3/post.update"
}
