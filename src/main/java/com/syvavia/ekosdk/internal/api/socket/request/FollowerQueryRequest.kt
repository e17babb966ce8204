package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest
import com.google.gson.annotations.SerializedName

/**
 * One page of the followers of targetUserId (null: the current user) with the given status filter.
 */
internal data class FollowerQueryRequest(
    val targetUserId: String? = null,
    @SerializedName("status")
    val apiKey: String? = null,
    val options: FollowQueryOptions = FollowQueryOptions()
) : SocketRequest {
    override fun method(): String = "v3/follow.followers"

    data class FollowQueryOptions(val limit: Int? = null, val token: String? = null)
}
