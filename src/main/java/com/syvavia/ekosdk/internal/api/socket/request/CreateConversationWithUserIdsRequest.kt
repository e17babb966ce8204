/*
 * Holds the fields for a socket call that creates a conversation from a list of userIds, sent to
 * the v3 method.
 */
package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.core.AmityTags
import com.elvivik.socialcloud.sdk.socket.model.SocketRequest
import com.google.gson.JsonObject

/**
 * isDistinct is true unless the caller passes false, and avatarFileId has no default, so it must
 * always be given.
 */
internal data class CreateConversationWithUserIdsRequest(
        val displayName: String? = null,
        val avatarFileId: String?,
        val userIds: List<String>? = null,
        val tags: AmityTags? = null,
        val metadata: JsonObject? = null,
        val isDistinct: Boolean = true) : SocketRequest {
    override fun method(): String {
        return "v3/channel.createConversation"
    }
}
