package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest
import com.google.gson.JsonObject

/**
 * Request class which contains all properties which passes as request payload of [SocketRequest]
 */
internal data class UserUpdateRequest(
        val userId: String,
        val displayName: String?,
        val roles: List<String>?,
        val metadata: JsonObject?,
        val avatarFileId: String?,
        val avatarCustomUrl: String?,
        val description: String?
) : SocketRequest {
    /**
     * Only userId must be non-null; the other fields have no defaults, so callers pass null
     * explicitly.
     */
    override fun method(): String = "v3/user.update"
}
