package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.core.AmityTags
import com.elvivik.socialcloud.sdk.socket.model.SocketRequest
import com.syvavia.ekosdk.internal.api.socket.ChatSocketNames

/**
 * Lists channels by type, membership filter and tags, a page at a time; the reply is
 * {channels, channelUsers, users, files, paging}.
 */
data class ChannelQueryRequest(
    val channelTypes: List<String>? = null,
    val filter: String? = null,
    val includingTags: AmityTags? = null,
    val excludingTags: AmityTags? = null,
    val isDeleted: Boolean? = null,
    val options: ChannelQueryOptions? = null
) : SocketRequest {

    override fun method(): String = ChatSocketNames.CHANNEL_QUERY

    data class ChannelQueryOptions(
        val skip: Int? = null,
        val limit: Int? = null,
        val next: String? = null
    )
}
