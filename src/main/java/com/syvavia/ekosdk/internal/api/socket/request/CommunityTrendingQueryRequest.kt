package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest

/**
 * The trending communities (one list, up to limit). The reply is a community list.
 */
data class CommunityTrendingQueryRequest(val limit: Int) : SocketRequest {
    override fun method(): String = "v3/community.getTrending"
}
