/*
 * Holds the fields an admin may change on a community, such as official status and posting rights.
 * Only communityId is required, and the socket method name comes from method().
 */
package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest
import com.google.gson.JsonObject

data class CommunityUpdateByAdminRequest(
        val communityId: String,
        val displayName: String? = null,
        val description: String? = null,
        val isOfficial: Boolean? = null,
        val isPublic: Boolean? = null,
        val onlyAdminCanPost: Boolean? = null,
        val categoryIds: List<String>? = null,
        val metadata: JsonObject? = null,
        val avatarFileId: String? = null
) : SocketRequest {
    /**
     * This is the same method name that CommunityUpdateRequest returns; the two requests differ
     * only in which fields they carry.
     */
    override fun method(): String {
        return "v3/community.update"
    }
}
