package com.elvivik.socialcloud.sdk.chat.channel

/**
 * Entry point to creating a Live channel.
 *
 * To assign a user with the Live channel, a channel ID is required. You can explicitly specify a channel ID with the
 * *withChannelId()* function, or you can have the server generate one for you with the *withDisplayName*() function.
 */
class AmityLiveChannelCreator internal constructor() {

    /**
     * Create a channel with a user-defined channel ID.
     * @param channelId ID to assign to the channel to create.
     * @return A builder instance to configure [AmityChannelCreator].
     */
    fun withChannelId(channelId: String): AmityLiveChannelWithChannelId.Builder = AmityLiveChannelWithChannelId.Builder(channelId)

    /**
     * Create a channel with a display name specified. The server creates the channel ID on your behalf.
     * @param displayName Display(Channel) name for the channel.
     * @return A builder instance to configure [AmityChannelCreator].
     */
    fun withDisplayName(displayName: String): AmityLiveChannelWithDisplayName.Builder = AmityLiveChannelWithDisplayName.Builder(displayName)
}
