/*
 * Holds a channel update for the v3/channel.update socket call; displayName, tags and metadata
 * default to null, but avatarFileId has no default and must be passed, even as null.
 */
package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.core.AmityTags
import com.elvivik.socialcloud.sdk.socket.model.SocketRequest
import com.google.gson.JsonObject

/**
 * Request data class for updating a channel
 */
data class ChannelUpdateRequest(
    val channelId: String,
    val displayName: String? = null,
    val tags: AmityTags? = null,
    val metadata: JsonObject? = null,
    val avatarFileId: String?
) : SocketRequest {
    
    override fun method(): String {
        return "v3/channel.update"
    }
}
