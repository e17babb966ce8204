/*
 * Carries the data for a comment-creation socket call; method() names the versioned endpoint it
 * targets.
 */
package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.core.mention.AmityMentioneeTarget
import com.elvivik.socialcloud.sdk.socket.model.SocketRequest
import com.google.gson.JsonObject

/**
 * Every field defaults to null; the first five are var, so they can be reassigned after
 * construction, while metadata and mentionees cannot.
 */
internal data class CreateCommentRequest(
        var commentId: String? = null,
        var referenceType: String? = null,
        var referenceId: String? = null,
        var parentId: String? = null,
        var data: JsonObject? = null,
        val metadata: JsonObject? = null,
        val mentionees: List<AmityMentioneeTarget>? = null
) : SocketRequest {
    override fun method(): String {
        return "v3/comment.create"
    }
}
