package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest

/**
 * A community moderator's decision on a post waiting for review: approve publishes it, decline
 * rejects it.
 */
sealed class PostReviewRequest(val postId: String) : SocketRequest {

    class Approve(postId: String) : PostReviewRequest(postId) {
        override fun method(): String = "v3/post.approve"
    }

    class Decline(postId: String) : PostReviewRequest(postId) {
        override fun method(): String = "v3/post.decline"
    }
}
