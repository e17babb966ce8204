package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest
import com.syvavia.ekosdk.internal.api.socket.ChatSocketNames

/**
 * Asks whether the current user reported the message; the reply data is {result: boolean}.
 */
data class IsMessageFlaggedRequest(val messageId: String) : SocketRequest {
    override fun method(): String = ChatSocketNames.MESSAGE_IS_FLAGGED_BY_ME
}
