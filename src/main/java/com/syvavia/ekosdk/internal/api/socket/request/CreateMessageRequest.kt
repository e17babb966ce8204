/*
 * Holds the fields for a socket call that creates a message in a channel; method() supplies the v3
 * method name for the call.
 */
package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.core.AmityTags
import com.elvivik.socialcloud.sdk.core.mention.AmityMentioneeTarget
import com.elvivik.socialcloud.sdk.socket.model.SocketRequest
import com.google.gson.JsonObject

/**
 * All fields are val and default to null, so callers set only the ones that apply and cannot
 * change them afterwards.
 */
internal data class CreateMessageRequest(
        val messageId: String? = null,
        val channelId: String? = null,
        val parentId: String? = null,
        val fileId: String? = null,
        val type: String? = null,
        val data: JsonObject? = null,
        val tags: AmityTags? = null,
        val metadata: JsonObject? = null,
        val mentionees: List<AmityMentioneeTarget>? = null) : SocketRequest {
    override fun method(): String {
        return "v3/message.create"
    }
}
