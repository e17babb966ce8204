package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest
import com.syvavia.ekosdk.internal.api.socket.ChatSocketNames

/**
 * Deletes one of the user's messages; only success is read.
 */
data class MessageDeleteRequest(val messageId: String) : SocketRequest {
    override fun method(): String = ChatSocketNames.MESSAGE_DELETE
}
