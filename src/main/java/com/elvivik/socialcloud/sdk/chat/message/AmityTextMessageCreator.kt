/*
 * Builds a text message for sending. The Builder collects the channel, parent, text, tags,
 * metadata and mention targets, and build() hands them to the AmityMessageCreator base; this class
 * itself handles only the text and the data type. No field is checked, so any value left unset
 * reaches the constructor as null.
 */
package com.elvivik.socialcloud.sdk.chat.message

import com.elvivik.socialcloud.sdk.core.AmityTags
import com.elvivik.socialcloud.sdk.core.mention.AmityMentionType
import com.elvivik.socialcloud.sdk.core.mention.AmityMentioneeTarget
import com.google.gson.JsonObject

/**
 * Only text is kept here; the other constructor values go straight to the base class.
 */
class AmityTextMessageCreator private constructor(channelId: String?,
                                                  tags: AmityTags?,
                                                  parentId: String?,
                                                  private val text: String?,
                                                  metadata: JsonObject?,
                                                  mentionees: List<AmityMentioneeTarget>?)
    : AmityMessageCreator(channelId, tags, parentId, metadata, mentionees) {

    override val dataType: AmityMessage.DataType get() = AmityMessage.DataType.TEXT

    override val data: JsonObject get() {
        return JsonObject().apply {
            // Stores the text under the data type's API key. A null text is stored by Gson as a
            // JSON null rather than left out.
            addProperty(dataType.apiKey, text)
        }
    }

    class Builder {
        private var channelId: String? = null
        private var text: String? = null
        private var parentId: String? = null
        private var tags: AmityTags? = null
        private var metadata: JsonObject? = null
        /**
         * Stays null until a mention method is called, so a message without mentions passes null
         * rather than an empty list.
         */
        private var mentionees: MutableList<AmityMentioneeTarget>? = null

        /**
         * Mention channel
         */
        fun mentionChannel() = apply {
            if (mentionees == null) mentionees = mutableListOf()
            // Each call appends a new target, so calling mentionChannel twice adds two channel
            // targets.
            mentionees?.add(AmityMentioneeTarget(AmityMentionType.CHANNEL.apiKey))
        }

        /**
         * Mention users
         * @param userIds userIds list
         */
        fun mentionUsers(userIds: List<String>) = apply {
            if (mentionees == null) mentionees = mutableListOf()
            // Each call adds one user target carrying the whole userIds list. Two calls give two
            // separate user targets rather than one merged list.
            mentionees?.add(AmityMentioneeTarget(AmityMentionType.USER.apiKey, userIds))
        }

        /**
         * Set channelId
         * @param channelId channel to send this message to
         */
        fun channelId(channelId: String?) = apply {
            this.channelId = channelId
        }

        /**
         * Set parentId
         * @param parentId parentId for thread reply
         */
        fun parentId(parentId: String?) = apply {
            this.parentId = parentId
        }

        /**
         * Set text
         * @param text message to send
         */
        fun text(text: String?) = apply {
            this.text = text
        }

        /**
         * Set tags
         * @param tags message tag value
         */
        fun tags(tags: AmityTags?) = apply {
            this.tags = tags
        }

        /**
         * Set metadata
         * @param metadata message metadata value
         */
        fun metadata(metadata: JsonObject) = apply {
            this.metadata = metadata
        }

        /**
         * Build the message
         */
        fun build() = AmityTextMessageCreator(channelId, tags, parentId, text, metadata, mentionees)
    }
}
