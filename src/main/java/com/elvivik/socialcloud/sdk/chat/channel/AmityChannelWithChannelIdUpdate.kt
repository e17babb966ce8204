package com.elvivik.socialcloud.sdk.chat.channel

import com.elvivik.socialcloud.sdk.core.AmityTags
import com.elvivik.socialcloud.sdk.core.file.AmityImage
import com.syvavia.ekosdk.channel.update.AmityChannelUpdate
import com.syvavia.ekosdk.internal.repository.channel.ChannelUpdateOption
import com.google.gson.JsonObject

/**
 * Provides methods to build an update channel operation.
 *
 */
class AmityChannelWithChannelIdUpdate {

    /**
     * Builds [AmityChannelUpdate] object.
     *
     */
    class Builder(private val channelId: String) {

        /**
         * Every option starts null; any option not set reaches ChannelUpdateOption as null.
         */
        private var displayName: String? = null
        private var avatarFileId: String? = null
        private var metadata: JsonObject? = null
        private var tags: AmityTags? = null

        /**
         * Sets the display name of the channel.
         *
         * @param displayName the string describing the display name to be set.
         */
        fun displayName(displayName: String): Builder {
            this.displayName = displayName
            return this
        }

        /**
         * Sets the channel's avatar.
         *
         * @param avatar the channel's avatar that refers to an image file to upload.
         */
        fun avatar(avatar: AmityImage): Builder {
            // Only the file id is kept, not the image object itself.
            this.avatarFileId = avatar.fileId
            return this
        }

        /**
         * Sets the custom data for this channel.
         *
         * @param metadata a [n] containing the custom data of the channel.
         */
        fun metadata(metadata: JsonObject): Builder {
            this.metadata = metadata
            return this
        }

        /**
         * Sets the tags that this channel wants to associate with.
         *
         * @param tags an [AmityTags] containing the tags for the channel.
         */
        fun tags(tags: AmityTags): Builder {
            this.tags = tags
            return this
        }

        /**
         * Builds the [AmityChannelUpdate] containing specified options.
         *
         * @return the channel update object that will perform the update when subscribed.
         */
        fun build(): AmityChannelUpdate {
            // The four values are positional, so their order must match ChannelUpdateOption's
            // parameters.
            val channelUpdateOption =
                ChannelUpdateOption(displayName, avatarFileId, metadata, tags)
            return AmityChannelUpdate(channelId, channelUpdateOption)
        }
    }
}
