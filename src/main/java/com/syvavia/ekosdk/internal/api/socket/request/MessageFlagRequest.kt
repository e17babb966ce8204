package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest
import com.syvavia.ekosdk.internal.api.socket.ChatSocketNames

/**
 * Reports the message; the reply holds the message.
 */
data class MessageFlagRequest(val messageId: String) : SocketRequest {
    override fun method(): String = ChatSocketNames.MESSAGE_FLAG
}
