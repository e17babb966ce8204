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
class AmityLiveChannelWithDisplayName {

    /**
     * displayName is required here and has no setter, so it always reaches the option non-null.
     * The internal constructor keeps creation inside this module.
     */
    class Builder internal constructor(private val displayName: String) {

        /**
         * Optional fields start null. avatar() keeps only the image's fileId, not the image
         * itself.
         */
        private var avatarFileId = null as String?
        private var metadata = null as JsonObject?
        private var tags = null as AmityTags?
        private var userIds = null as List<String>?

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
            // Only displayName is sure to be non-null. The other fields stay null unless set, and
            // a repeated setter call keeps the last value.
            val option = ChannelCreateOption(
                    displayName = displayName,
                    avatarFileId = avatarFileId,
                    metadata = metadata,
                    tags = tags,
                    userIds = userIds
            )

            // No channel ID is passed, unlike the three-argument call in the channel-ID builder.
            return AmityChannelCreator(AmityChannelCreator.CreationType.LIVE, option)
        }

    }
}
