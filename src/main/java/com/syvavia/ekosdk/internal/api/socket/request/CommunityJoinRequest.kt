package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest

/**
 * Joins a community as the current user. The reply is a community list.
 */
data class CommunityJoinRequest(val communityId: String) : SocketRequest {
    override fun method(): String = "v3/community.join"
}
