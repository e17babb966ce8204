/*
 * Holds the fields for a conversation-creation socket call that names one userId; method() returns
 * the unversioned endpoint name.
 */
package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.core.AmityTags
import com.elvivik.socialcloud.sdk.socket.model.SocketRequest
import com.google.gson.JsonObject

/**
 * Only avatarFileId lacks a default, so every caller must pass it, even as null.
 */
internal data class CreateConversationRequest(
        val displayName: String? = null,
        val avatarFileId: String?,
        val userId: String? = null,
        val tags: AmityTags? = null,
        val metadata: JsonObject? = null
) : SocketRequest {
    override fun method(): String {
        return "channel.createConversation"
    }
}
