/*
 * Describes a community-category query, with filters at the top level and paging kept in a nested
 * options object.
 */
package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest

data class CommunityCategoriesQueryRequest(
    var sortBy: String? = null,
    var isDeleted: Boolean? = null,
    var options: CommunityCategoriesQueryOptions = CommunityCategoriesQueryOptions()
) : SocketRequest {
    override fun method(): String {
        return "v3/community-category.query"
    }

    data class CommunityCategoriesQueryOptions(
        var limit: Int? = null,
        var token: String? = null
    )
}
