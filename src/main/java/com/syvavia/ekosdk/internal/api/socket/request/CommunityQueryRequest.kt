package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest

/**
 * One page of communities matching a keyword, category and membership filter. The reply is a
 * community list with paging tokens.
 */
data class CommunityQueryRequest(
    val keyword: String? = null,
    val categoryId: String? = null,
    val filter: String? = null,
    val sortBy: String? = null,
    val isDeleted: Boolean? = null,
    val options: CommunityQueryOptions = CommunityQueryOptions()
) : SocketRequest {
    override fun method(): String = "v3/community.query"

    data class CommunityQueryOptions(
        var limit: Int? = null,
        var token: String? = null
    )
}
