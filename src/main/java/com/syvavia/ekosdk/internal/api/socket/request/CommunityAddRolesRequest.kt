/*
 * Carries a community id, role names and user ids as one socket request.
 */
package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest

data class CommunityAddRolesRequest(
    var communityId: String? = null,
    var roles: List<String>? = null,
    var userIds: List<String>? = null
) : SocketRequest {
    /**
     * Uses a v4 endpoint name, not v3.
     */
    override fun method(): String {
        return "v4/community.assignRolesToUsers"
    }
}
