package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest
import com.syvavia.ekosdk.internal.api.socket.ChatSocketNames

/**
 * Fetches one message; the reply has the message list shape.
 */
data class GetMessageRequest(val messageId: String) : SocketRequest {
    override fun method(): String = ChatSocketNames.MESSAGE_GET
}
