package com.elvivik.socialcloud.sdk.chat.channel

import com.elvivik.socialcloud.sdk.core.AmityTags
import com.elvivik.socialcloud.sdk.core.file.AmityImage
import com.google.gson.JsonObject

/**
 * Provides methods to build a community channel create operation.
 *
 */
class AmityCommunityChannelWithChannelId {

    /**
     * Builds a new [AmityChannelCreator] object that can perform community channel create operation
     * on subscribe.
     *
     */
    class Builder(private val channelId: String) {

        /**
         * Every option starts null, and any option not set reaches ChannelCreateOption as null.
         */
        private var displayName: String? = null
        private var userIds: List<String>? = null
        private var avatarFileId: String? = null
        private var metadata: JsonObject? = null
        private var tags: AmityTags? = null

        /**
         * Sets the community channel's display name to be specified to the created
         * community channel.
         *
         * @param displayName the community channel's display name to be specified to the created
         * community channel.
         * @return the community channel builder with specified display name.
         */
        fun displayName(displayName: String): Builder {
            this.displayName = displayName
            return this
        }

        /**
         * Sets user ids to be added as a channel member.
         *
         * @param userIds the list of user's ids that will be a member of the channel.
         * @return the community channel builder with specified user ids.
         */
        fun userIds(userIds: List<String>): Builder {
            // The list is stored as given, so later changes the caller makes to a mutable list are
            // visible here until build().
            this.userIds = userIds
            return this
        }

        /**
         * Sets the channel avatar to be specified for the channel object to be created.
         *
         * @param avatar the channel's avatar that refers to an image file to upload.
         * @return the community channel builder with a specified avatar.
         */
        fun avatar(avatar: AmityImage): Builder {
            // Only the file id is kept, not the image object.
            this.avatarFileId = avatar.fileId
            return this
        }

        /**
         * Sets the metadata for the channel object to be created.
         *
         * @param metadata a [n] containing the custom data of the channel.
         * @return the community channel builder specified with metadata.
         */
        fun metadata(metadata: JsonObject): Builder {
            this.metadata = metadata
            return this
        }

        /**
         * Sets the tags for the channel object to be created.
         *
         * @param tags an [AmityTags] containing the tags for the channel.
         * @return the community channel builder specified with tags.
         */
        fun tags(tags: AmityTags): Builder {
            this.tags = tags
            return this
        }

        /**
         * Builds [AmityChannelCreator] object that will create a community channel object
         * containing all the specified attributes when subscribed.
         *
         * @return the [AmityChannelCreator] object that will create community channel on subscribe.
         */
        fun build(): AmityChannelCreator {
            // metadata, tags and userIds are positional after the named arguments, so they must
            // stay in ChannelCreateOption's parameter order; reordering the named ones would stop
            // this from compiling.
            val options = ChannelCreateOption(
                displayName = displayName,
                avatarFileId = avatarFileId,
                metadata, tags, userIds
            )
            // This overload takes the channel id between the type and the options; the
            // display-name builder uses the overload without an id.
            return AmityChannelCreator(AmityChannelCreator.CreationType.COMMUNITY, channelId, options)
        }
    }
}
