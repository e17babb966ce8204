package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest

/**
 * Takes the roles away from the given members of a community (the reverse of
 * CommunityAddRolesRequest).
 */
data class CommunityRemoveRolesRequest(
    var communityId: String? = null,
    var roles: List<String>? = null,
    var userIds: List<String>? = null
) : SocketRequest {
    override fun method(): String {
        return "v4/community.unassignRolesFromUsers"
    }
}
