package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest
import com.google.gson.JsonObject

/**
 * Creates a community as the current user. The reply is a community list.
 */
data class CommunityCreateRequest(
    val displayName: String,
    val description: String? = null,
    val categoryIds: List<String>? = null,
    val isPublic: Boolean? = null,
    val metadata: JsonObject? = null,
    val userIds: List<String>? = null,
    val avatarFileId: String? = null,
    val needApprovalOnPostCreation: Boolean? = null
) : SocketRequest {
    override fun method(): String = "v3/community.create"
}
