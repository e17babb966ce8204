package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest

/**
 * One page of a community's members: by membership states and roles (null for any), the sort
 * option's api key and a search keyword. A page is either a limit or the token of the page before.
 */
data class CommunityMembershipQueryRequest(
    var communityId: String,
    var memberships: List<String>? = null,
    var roles: List<String>? = null,
    var sortBy: String? = null,
    var options: CommunityMembershipQueryOptions = CommunityMembershipQueryOptions(),
    var search: String? = null
) : SocketRequest {
    override fun method(): String = "v3/community/membership.query"

    data class CommunityMembershipQueryOptions(
        var limit: Int? = null,
        @com.google.gson.annotations.SerializedName("token") var nextToken: String? = null
    )
}
