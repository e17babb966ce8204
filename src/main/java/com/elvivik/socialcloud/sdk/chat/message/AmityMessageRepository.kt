package com.elvivik.socialcloud.sdk.chat.message

/**
 * Hands out the message query and the message creator of a channel.
 */
class AmityMessageRepository internal constructor() {

    fun getMessages(channelId: String): AmityMessageQuery.Builder =
        AmityMessageQuery.Builder().channelId(channelId)

    fun createMessage(channelId: String): AmityMessageCreateTargeter.Builder =
        AmityMessageCreateTargeter.Builder().channelId(channelId)
}
