package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest
import com.syvavia.ekosdk.internal.api.socket.ChatSocketNames

/**
 * Takes back the user's report of the message; the reply holds the message.
 */
data class MessageUnflagRequest(val messageId: String) : SocketRequest {
    override fun method(): String = ChatSocketNames.MESSAGE_UNFLAG
}
