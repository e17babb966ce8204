package com.elvivik.socialcloud.sdk.chat.channel

/**
 * The moderation side of one channel, as AmityChannelRepository hands it out.
 */
class AmityChannelModeration internal constructor(val channelId: String)
