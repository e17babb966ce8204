package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest

/**
 * One page of the reactions on a message, post or comment, optionally of one reaction name. The
 * reply is {results: {reactions, users}, paging: {next, previous}}.
 */
data class ReactionQueryRequest(
    val referenceId: String,
    val referenceType: String,
    val reactionName: String? = null,
    val options: ReactionQueryOptions
) : SocketRequest {
    override fun method(): String = "v3/reaction.query"

    data class ReactionQueryOptions(
        var limit: Int? = null,
        var token: String? = null
    )
}
