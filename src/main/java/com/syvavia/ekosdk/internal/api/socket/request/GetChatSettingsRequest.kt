package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest
import com.syvavia.ekosdk.internal.api.socket.ChatSocketNames

/**
 * Asks for the network's chat settings; the reply data is the settings object.
 */
class GetChatSettingsRequest : SocketRequest {
    override fun method(): String = ChatSocketNames.CHAT_SETTINGS
}
