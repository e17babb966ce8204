package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest

/**
 * Fetches one community. The reply is a community list.
 */
data class CommunityGetByIdRequest(val communityId: String) : SocketRequest {
    override fun method(): String = "v3/community.get"
}
