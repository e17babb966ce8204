package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest
import com.google.gson.annotations.SerializedName

/**
 * One page of the posts of a target (a user or a community), by sort option and deleted flag;
 * postTypes filters by data type unless matchAllPostTypeFilter is set.
 */
data class PostQueryRequest(
    var targetType: String,
    var targetId: String,
    var sortBy: String? = null,
    var isDeleted: Boolean? = null,
    @SerializedName("dataTypes") var postTypes: List<String>? = null,
    @SerializedName("options") var queryOptions: FeedQueryOptions = FeedQueryOptions(),
    var matchAllPostTypeFilter: Boolean = false
) : SocketRequest {
    override fun method(): String = "v3/post.query"
}
