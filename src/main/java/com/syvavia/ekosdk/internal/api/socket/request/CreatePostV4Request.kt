package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.core.mention.AmityMentioneeTarget
import com.elvivik.socialcloud.sdk.socket.model.SocketRequest
import com.google.gson.JsonObject
import com.syvavia.ekosdk.internal.AmityPostAttachment

/**
 * Creates a post on a user's or a community's feed: its data (text and type-specific fields),
 * the attached files, the data type of a custom post (null otherwise), metadata and the mentioned
 * users. The reply is a post reply.
 */
data class CreatePostV4Request(
    val targetType: String,
    val targetId: String,
    val data: JsonObject,
    val attachments: List<AmityPostAttachment>? = null,
    val dataType: String? = null,
    val metadata: JsonObject? = null,
    val mentionees: List<AmityMentioneeTarget>? = null
) : SocketRequest {
    override fun method(): String = "v4/post.create"
}
