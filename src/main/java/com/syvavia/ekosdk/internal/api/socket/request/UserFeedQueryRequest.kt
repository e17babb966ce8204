package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest
import com.google.gson.annotations.SerializedName

/**
 * One page of a user's feed, by sort option and deleted flag (null for both), optionally only the
 * given post data types.
 */
data class UserFeedQueryRequest(
    var userId: String,
    var sortBy: String? = null,
    var isDeleted: Boolean? = null,
    var postTypes: List<String>? = null,
    @SerializedName("options") var queryOptions: FeedQueryOptions = FeedQueryOptions()
) : SocketRequest {

    override fun method(): String = "v3/feed.queryUserFeed"
}
