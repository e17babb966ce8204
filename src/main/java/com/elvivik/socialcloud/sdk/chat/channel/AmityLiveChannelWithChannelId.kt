package com.elvivik.socialcloud.sdk.chat.channel

import com.elvivik.socialcloud.sdk.core.AmityTags
import com.elvivik.socialcloud.sdk.core.file.AmityImage
import com.google.gson.JsonObject

/**
 * Entry point to creating a Live channel.
 *
 * To assign a user with the Live channel, a channel ID is required. You can explicitly specify a channel ID with the
 * *withChannelId()* function, or you can have the server generate one for you with the *withDisplayName*() function.
 */
class AmityLiveChannelWithChannelId {

    /**
     * The constructor is internal, so outside this module this builder comes from
     * AmityLiveChannelCreator.withChannelId(). The channelId given there is passed on unchanged.
     */
    class Builder internal constructor(private val channelId: String) {

        /**
         * Every option starts null and stays null unless its setter is called. Here displayName is
         * optional, unlike in the display-name builder.
         */
        private var displayName = null as String?
        private var avatarFileId = null as String?
        private var metadata = null as JsonObject?
        private var tags = null as AmityTags?
        private var userIds = null as List<String>?

        /**
         * Set the display(channel) name of the channel.
         * @param displayName Display(Channel) name for the channel.
         * @return A builder instance of [AmityChannelCreator].
         */
        fun displayName(displayName: String) = this.also { this.displayName = displayName }

        /**
         * Specify avatar image for the channel.
         * @param avatar Image data to set for the channel avatar.
         * @return A builder instance of [AmityChannelCreator].
         */
        fun avatar(avatar: AmityImage) = this.also { this.avatarFileId = avatar.fileId }

        /**
         * Set metadata for the channel.
         * @param metadata Metadata to associate with the channel.
         * @return A builder instance of [AmityChannelCreator].
         */
        fun metadata(metadata: JsonObject) = this.also { this.metadata = metadata }

        /**
         * Set user tags for the channel.
         * @param tags Tags to associate with the channel.
         * @return A builder instance of [AmityChannelCreator].
         */
        fun tags(tags: AmityTags) = this.also { this.tags = tags }

        /**
         * Set user ids to be added as channel members.
         * @param userIds user ids to be added as members
         * @return A builder instance of [AmityChannelCreator].
         */
        fun userIds(userIds: List<String>) = this.also { this.userIds = userIds }

        /**
         * Finally, build a channel creator instance from the configured options.
         * @return An instance of [AmityChannelCreator].
         */
        fun build(): AmityChannelCreator {
            // Unset options go into ChannelCreateOption as null. Calling a setter twice keeps only
            // the last value, and avatar() contributes just the image's fileId.
            val option = ChannelCreateOption(
                    displayName = displayName,
                    avatarFileId = avatarFileId,
                    metadata = metadata,
                    tags = tags,
                    userIds = userIds
            )

            // The channel ID goes to the three-argument creator constructor. The display-name
            // builders call the two-argument form with no ID.
            return AmityChannelCreator(AmityChannelCreator.CreationType.LIVE, channelId, option)
        }

    }
}
