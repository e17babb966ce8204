package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest

/**
 * Removes the current user's reaction of one name from a message, post or comment.
 */
data class ReactionRemoveRequest(
    var referenceType: String? = null,
    var referenceId: String? = null,
    var reactionName: String? = null,
) : SocketRequest {
    override fun method(): String {
        return "v3/reaction.remove"
    }
}
