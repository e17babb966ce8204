package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest

/**
 * Adds the current user's reaction of one name to a message, post or comment.
 */
data class ReactionAddRequest(
    var referenceType: String? = null,
    var referenceId: String? = null,
    var reactionName: String? = null,
) : SocketRequest {
    override fun method(): String {
        return "v3/reaction.add"
    }
}
