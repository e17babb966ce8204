package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest

/**
 * One page of the global feed (posts of the user's communities and follows); the reply is a post
 * query reply with paging cursors.
 */
data class GlobalFeedQueryRequest(
    var options: FeedQueryOptions = FeedQueryOptions()
) : SocketRequest {
    override fun method(): String = "v3/feed.queryGlobalFeed"
}
