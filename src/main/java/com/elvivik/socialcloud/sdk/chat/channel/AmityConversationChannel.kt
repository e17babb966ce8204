package com.elvivik.socialcloud.sdk.chat.channel

import com.elvivik.socialcloud.sdk.core.AmityTags
import com.elvivik.socialcloud.sdk.core.file.AmityImage
import com.google.gson.JsonObject

/**
 * This class provides methods to build a Conversation channel and specify a User that
 * user want to start a conversation as an attribute.
 *
 */
class AmityConversationChannel {

    /**
     * This class provides methods to build a Conversation channel, with a user id
     * and additional optional attributes.
     *
     */
    class Builder(private val userId: String) {

        /**
         * Every option starts null; the user id is the only required value and goes to the
         * creator, not into the options.
         */
        private var displayName: String? = null
        private var avatarFileId: String? = null
        private var metadata: JsonObject? = null
        private var tags: AmityTags? = null

        /**
         * Sets the channel avatar to be specified for the channel object to be created.
         *
         * @param avatar the channel's avatar that refers to an image file to upload.
         * @return the conversation channel builder specified with an avatar.
         */
        fun avatar(avatar: AmityImage): Builder {
            // Only the file id is kept, not the image object.
            this.avatarFileId = avatar.fileId
            return this
        }

        /**
         * Sets the display name for the channel object to be created.
         *
         * @param displayName the string describing the display name to be set.
         * @return the conversation channel builder specified with a display name.
         */
        fun displayName(displayName: String): Builder {
            this.displayName = displayName
            return this
        }

        /**
         * Sets the metadata for the channel object to be created.
         *
         * @param metadata a [n] containing the custom data of the channel.
         * @return the conversation channel builder specified with metadata.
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
            // metadata and tags are positional after the named arguments and must stay in
            // parameter order; no userIds are passed, so that option keeps its default.
            val options = ChannelCreateOption(
                displayName = displayName,
                avatarFileId = avatarFileId,
                metadata,
                tags
            )
            // The single user id is passed after the options, which picks a different creator
            // overload from the user-ids builder.
            return AmityChannelCreator(AmityChannelCreator.CreationType.CONVERSATION, options, userId)
        }
    }
}
