package com.elvivik.socialcloud.sdk.chat.channel

import com.elvivik.socialcloud.sdk.core.AmityTags
import com.elvivik.socialcloud.sdk.core.file.AmityImage
import com.google.gson.JsonObject

/**
 * This class provides methods to build a Conversation channel with user Ids.
 *
 */
class AmityConversationChannelWithUserIds {

    /**
     * This class provides methods to build a Conversation channel, with user
     * ids and additional optional attributes.
     *
     */
    class Builder(private val userIds: List<String>) {

        /**
         * Every option starts null; userIds is always set and goes into the options.
         */
        private var displayName: String? = null
        private var avatarFileId: String? = null
        private var metadata: JsonObject? = null
        private var tags: AmityTags? = null
        /**
         * Starts as true, and build() passes it to the creator as a separate argument ahead of the
         * options.
         */
        private var isDistinct = true

        /**
         * Sets distinct property to be specified for the channel object to be created.
         *
         * @param isDistinct the distinct option of the channel.
         * @return the conversation channel builder with a specified distinct option.
         */
        private fun isDistinct(isDistinct: Boolean): Builder {
            // Private, so callers outside this builder cannot change the distinct option.
            this.isDistinct = isDistinct
            return this
        }

        /**
         * Sets the channel avatar to be specified for the channel object to be created.
         *
         * @param avatar the channel's avatar that refers to an image file to upload.
         * @return a Conversation channel builder specified with an avatar.
         */
        fun avatar(avatar: AmityImage): Builder {
            // Only the file id is kept, not the image object.
            this.avatarFileId = avatar.fileId
            return this
        }

        /**
         * Sets the display name of the channel.
         *
         * @param displayName the string describing the display name to be set.
         * @return a Conversation channel builder specified with a display name.
         */
        fun displayName(displayName: String): Builder {
            this.displayName = displayName
            return this
        }

        /**
         * Sets the metadata for the channel object to be created.
         *
         * @param metadata a [n] containing the custom data of the channel.
         * @return a Conversation channel builder specified with a metadata.
         */
        fun metadata(metadata: JsonObject): Builder {
            this.metadata = metadata
            return this
        }

        /**
         * Sets the tags for the channel object to be created.
         *
         * @param tags an [AmityTags] containing the tags for the channel.
         * @return the conversation channel builder specified with tags.
         */
        fun tags(tags: AmityTags): Builder {
            this.tags = tags
            return this
        }

        /**
         * Builds the [AmityChannelCreator] object that will create a conversation channel
         * object containing all the specified attributes when subscribed.
         *
         * @return the [AmityChannelCreator] object that will create conversation channel on
         * subscribe.
         */
        fun build(): AmityChannelCreator {
            // The positional arguments must follow ChannelCreateOption's order after displayName
            // and avatarFileId: metadata, tags, then userIds.
            val options = ChannelCreateOption(
                displayName = displayName,
                avatarFileId = avatarFileId,
                metadata,
                tags,
                userIds,
            )
            // Passing the Boolean before the options picks the distinct-aware creator overload
            // rather than the single-user one.
            return AmityChannelCreator(AmityChannelCreator.CreationType.CONVERSATION, isDistinct, options)
        }
    }
}
