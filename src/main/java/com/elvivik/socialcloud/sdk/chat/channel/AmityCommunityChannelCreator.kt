package com.elvivik.socialcloud.sdk.chat.channel

/**
 * This class provides methods to create a community channel.
 *
 */
class AmityCommunityChannelCreator {

    /**
     * Returns a builder to specify the channel id with the creation of a community channel.
     *
     * @param channelId the channel id to be specified to the created community channel.
     * @return an [AmityCommunityChannelWithChannelId.Builder] object that created from a
     * specified channel id.
     */
    fun withChannelId(channelId: String): AmityCommunityChannelWithChannelId.Builder {
        // The id given here is stored in the builder and passed into the creator; it is not
        // checked in this method.
        return AmityCommunityChannelWithChannelId.Builder(channelId)
    }

    /**
     * Returns a builder to specify a required display name of the community channel to be created.
     *
     * @param displayName the community channel's display name to be specified to the created
     * community channel.
     * @return an [AmityCommunityChannelWithDisplayName.Builder] object that created from a
     * specified display name.
     */
    fun withDisplayName(displayName: String): AmityCommunityChannelWithDisplayName.Builder {
        // The display name is required up front here, while the channel id route sets it as an
        // option.
        return AmityCommunityChannelWithDisplayName.Builder(displayName)
    }
}
