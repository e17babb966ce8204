package com.elvivik.socialcloud.sdk.chat.channel

/**
 * The notification side of one channel, as AmityChannelRepository hands it out.
 */
class AmityChannelNotification internal constructor(val channelId: String)
