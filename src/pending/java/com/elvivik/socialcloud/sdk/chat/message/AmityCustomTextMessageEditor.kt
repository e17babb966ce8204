package com.elvivik.socialcloud.sdk.chat.message

import com.elvivik.socialcloud.sdk.core.AmityTags
import com.elvivik.socialcloud.sdk.core.mention.AmityMentioneeTarget
import com.google.gson.JsonObject

/**
 * Only data and tags can change. Either is null when its builder setter was never called.
 */
class AmityCustomTextMessageEditor internal constructor(
    messageId: String,
    override val data: JsonObject?,
    override val tags: AmityTags?) : AmityMessageEditor(messageId) {
    /**
     * Mentionees and metadata are always null for this editor.
     */
    override val mentionees: MutableList<AmityMentioneeTarget>?
        get() = null
    override val metadata: JsonObject?
        get() = null

    class Builder internal constructor(private val messageId: String) {

        private var data: JsonObject? = null
        private var tags: AmityTags? = null

        fun data(data: JsonObject) = apply { this.data = data }

        fun tags(tags: AmityTags) = apply { this.tags = tags }

        fun build(): AmityCustomTextMessageEditor {
            return AmityCustomTextMessageEditor(messageId, this.data, this.tags)
        }
    }
}
