package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest

/**
 * One page of a channel's members: by roles (null for any), the filter's api key and the sort
 * option's api key. A page is either skip/limit or the connection token of the page before.
 */
data class ChannelMembershipQueryRequest(
    var channelId: String? = null,
    var roles: List<String>? = null,
    var filter: String? = null,
    var sortBy: String? = null,
    var options: ChannelMembershipQueryOptions? = null
) : SocketRequest {
    override fun method(): String = "v3/channel/membership.query"

    data class ChannelMembershipQueryOptions(
        var skip: Int? = null,
        var limit: Int? = null,
        var connection: String? = null
    )
}
