package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest

/**
 * One page of a channel's members whose names match search: by roles (null for any) and
 * membership states. A page is either skip/limit or the token of the page before.
 */
data class SearchChannelMembershipQueryRequest(
    var channelId: String? = null,
    var roles: List<String>? = null,
    var memberships: List<String>? = null,
    var options: SearchChannelMembershipQueryOptions? = null,
    var search: String? = null
) : SocketRequest {
    override fun method(): String = "v3/channel/membership.search"

    data class SearchChannelMembershipQueryOptions(
        var skip: Int? = null,
        var limit: Int? = null,
        var token: String? = null
    )
}
