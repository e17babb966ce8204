/*
 * Carries a message edit keyed by messageId. Apart from that id, each field may be null.
 */
package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.core.AmityTags
import com.elvivik.socialcloud.sdk.core.mention.AmityMentioneeTarget
import com.elvivik.socialcloud.sdk.socket.model.SocketRequest
import com.syvavia.ekosdk.internal.api.socket.ChatSocketNames
import com.google.gson.JsonObject

/**
 * Replaces a message's data, tags, metadata and mentions; only success is read.
 */
data class MessageUpdateDataRequest(
    val messageId: String,
    val data: JsonObject?,
    val tags: AmityTags?,
    val metadata: JsonObject?,
    val mentionees: List<AmityMentioneeTarget>?
) : SocketRequest {
    /**
     * The method name comes from ChatSocketNames, like the other chat requests.
     */
    override fun method(): String = ChatSocketNames.MESSAGE_UPDATE
}
