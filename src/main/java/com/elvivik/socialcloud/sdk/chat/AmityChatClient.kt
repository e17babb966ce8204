package com.elvivik.socialcloud.sdk.chat

import com.elvivik.socialcloud.sdk.chat.channel.AmityChannelRepository
import com.elvivik.socialcloud.sdk.chat.message.AmityMessageRepository

/**
 * The chat part of the SDK: channels and messages.
 */
object AmityChatClient {

    fun newChannelRepository(): AmityChannelRepository = AmityChannelRepository()

    fun newMessageRepository(): AmityMessageRepository = AmityMessageRepository()
}
