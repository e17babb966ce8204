/*
 * Describes an edit to an existing message. The Builder, started from a message id, records new
 * text, tags, metadata and mention targets, and build() creates an editor that reports each of
 * them through the AmityMessageEditor overrides. Any field not set on the Builder comes back as
 * null from its getter.
 */
package com.elvivik.socialcloud.sdk.chat.message

import com.elvivik.socialcloud.sdk.core.AmityTags
import com.elvivik.socialcloud.sdk.core.mention.AmityMentionType
import com.elvivik.socialcloud.sdk.core.mention.AmityMentioneeTarget
import com.google.gson.JsonObject

class AmityTextMessageEditor(messageId: String,
                             private val text: String?,
                             private val tags: AmityTags?,
                             private val metadata: JsonObject?,
                             private val mentionees: List<AmityMentioneeTarget>?) : AmityMessageEditor(messageId) {

    override fun getData(): JsonObject? {
        // Returns null when no text was set, so an edit of only tags, metadata or mentions carries
        // no data. Otherwise the text is wrapped under the fixed key "text".
        return text?.let { JsonObject().apply { addProperty("text", it) } }
    }

    override fun getMentionees(): List<AmityMentioneeTarget>? {
        return mentionees
    }

    override fun getMetadata(): JsonObject? {
        return metadata
    }

    override fun getTags(): AmityTags? {
        return tags
    }

    class Builder(private val messageId: String) {
        private var text: String? = null
        private var tags: AmityTags? = null
        private var metadata: JsonObject? = null
        /**
         * Null until mentionChannel or mentionUsers is called. Each such call then appends one
         * more target.
         */
        private var mentionees: MutableList<AmityMentioneeTarget>? = null

        /**
         * edit text for this message
         * @param text text property
         */
        fun text(text: String) = apply {
            this.text = text
        }

        /**
         * edit this message custom tags
         * @param tags tags property
         */
        fun tags(tags: AmityTags) = apply {
            this.tags = tags
        }

        /**
         * Mention channel
         */
        fun mentionChannel() = apply {
            // The list is created on first use, so getMentionees() stays null when nothing was
            // mentioned.
            if (mentionees == null) mentionees = mutableListOf()
            mentionees?.add(AmityMentioneeTarget(AmityMentionType.CHANNEL.apiKey))
        }

        /**
         * Mention users
         * @param userIds userIds list
         */
        fun mentionUsers(userIds: List<String>) = apply {
            if (mentionees == null) mentionees = mutableListOf()
            // Adds one target per call, holding all the given userIds. Repeated calls add separate
            // targets.
            mentionees?.add(AmityMentioneeTarget(AmityMentionType.USER.apiKey, userIds))
        }

        /**
         * edit this message metadata
         * @param metadata metadata property
         */
        fun metadata(metadata: JsonObject) = apply {
            this.metadata = metadata
        }

        /**
         * Build the message
         */
        fun build() = AmityTextMessageEditor(messageId, text, tags, metadata, mentionees)
    }
}
