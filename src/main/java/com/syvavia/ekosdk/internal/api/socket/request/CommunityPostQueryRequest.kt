package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest
import com.google.gson.annotations.SerializedName

/**
 * One page of a community's posts like CommunityFeedQueryRequest, and with onlyMe only the posts of
 * the current user.
 */
data class CommunityPostQueryRequest(
    var targetId: String,
    var sortBy: String? = null,
    var isDeleted: Boolean? = null,
    var targetType: String = "community",
    var feedType: String? = null,
    var dataTypes: List<String>? = null,
    @SerializedName("options") var queryOptions: FeedQueryOptions = FeedQueryOptions(),
    var onlyMe: Boolean? = null
) : SocketRequest {
    override fun method(): String = "v3/post.query"
}
