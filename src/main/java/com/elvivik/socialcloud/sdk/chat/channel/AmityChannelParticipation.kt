package com.elvivik.socialcloud.sdk.chat.channel

/**
 * The participation side of one channel, as AmityChannelRepository hands it out.
 */
class AmityChannelParticipation internal constructor(val channelId: String)
