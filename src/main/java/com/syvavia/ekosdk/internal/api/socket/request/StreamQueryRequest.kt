package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest

/**
 * One page of streams with the given statuses; the reply is {results: {streams, users, files}, paging}.
 */
data class StreamQueryRequest(
    val statuses: List<String>,
    val isDeleted: Boolean,
    val options: StreamQueryOptions
) : SocketRequest {
    override fun method(): String = "v3/stream.query"

    data class StreamQueryOptions(
        var limit: Int? = null,
        var token: String? = null
    )
}
