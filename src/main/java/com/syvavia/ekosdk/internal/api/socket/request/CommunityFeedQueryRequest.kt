package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest
import com.google.gson.annotations.SerializedName

/**
 * One page of a community's feed (published, reviewing or declined posts by feedType), by sort
 * option and deleted flag, optionally only the given post data types.
 */
data class CommunityFeedQueryRequest(
    var targetId: String,
    var sortBy: String? = null,
    var isDeleted: Boolean? = null,
    var targetType: String = "community",
    var feedType: String? = null,
    var dataTypes: List<String>? = null,
    @SerializedName("options") var queryOptions: FeedQueryOptions = FeedQueryOptions()
) : SocketRequest {
    override fun method(): String = "v3/post.query"
}
