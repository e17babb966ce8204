/*
 * Holds the fields for updating a community, including whether new posts need approval. It is sent
 * under the socket method that method() returns.
 */
package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest
import com.google.gson.JsonObject

data class CommunityUpdateRequest(
        val communityId: String,
        val displayName: String? = null,
        val description: String? = null,
        val isPublic: Boolean? = null,
        val categoryIds: List<String>? = null,
        val metadata: JsonObject? = null,
        val avatarFileId: String?,
        val needApprovalOnPostCreation: Boolean? = null
) : SocketRequest {
    override fun method(): String {
        return "v3/community.update"
    }
}
