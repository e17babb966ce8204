package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest

/**
 * Votes for the given answers of a poll. The reply is {polls, users}.
 */
data class PollVoteRequest(
    val pollId: String,
    val answerIds: List<String>
) : SocketRequest {
    override fun method(): String = "v3/poll.vote"
}
