/*
 * Holds the edits for a custom text message, namely the new data and tags. Its getters answer the
 * base editor, and any value that was never set on the Builder is returned as null.
 */
package com.elvivik.socialcloud.sdk.chat.message

import com.elvivik.socialcloud.sdk.core.AmityTags
import com.elvivik.socialcloud.sdk.core.mention.AmityMentioneeTarget
import com.google.gson.JsonObject

class AmityCustomTextMessageEditor internal constructor(
    messageId: String,
    private val data: JsonObject?,
    private val tags: AmityTags?) : AmityMessageEditor(messageId) {

    override fun getData(): JsonObject? = data

    override fun getTags(): AmityTags? = tags

    /**
     * Mentionees and metadata cannot be changed through this editor, so both getters always return
     * null.
     */
    override fun getMentionees(): MutableList<AmityMentioneeTarget>?
        = null
    override fun getMetadata(): JsonObject?
        = null

    class Builder internal constructor(private val messageId: String) {

        private var data: JsonObject? = null
        private var tags: AmityTags? = null

        fun data(data: JsonObject) = apply { this.data = data }

        fun tags(tags: AmityTags) = apply { this.tags = tags }

        /**
         * Fields that were not set stay null, so an empty builder yields an editor with no data
         * and no tags.
         */
        fun build(): AmityCustomTextMessageEditor {
            return AmityCustomTextMessageEditor(messageId, this.data, this.tags)
        }
    }
}
