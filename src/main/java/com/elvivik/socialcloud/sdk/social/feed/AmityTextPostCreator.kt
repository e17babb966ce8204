/*
 * Creates a text-only post. The builder collects target, text, metadata and mentioned users, and
 * build() hands them to the private constructor; the inherited post() then sends them. The target
 * setters are internal, so callers get the builder already targeted by the type selector and add
 * only text, metadata and mentions. The data type is always TEXT and no files are set, so post()
 * sends no attachments.
 */
package com.elvivik.socialcloud.sdk.social.feed

import com.elvivik.socialcloud.sdk.core.mention.AmityMentionType
import com.elvivik.socialcloud.sdk.core.mention.AmityMentioneeTarget
import com.google.gson.JsonObject

class AmityTextPostCreator private constructor(
        targetType: String,
        targetId: String,
        override val text: String,
        metadata: JsonObject?,
        mentionees: List<AmityMentioneeTarget>?)
    : AmityPostCreatorV4(targetType, targetId, metadata, mentionees) {

    class Builder {

        private var targetType: String = ""
        private var targetId: String = ""
        private var text: String = ""
        private var metadata: JsonObject? = null
        private var mentionees: List<AmityMentioneeTarget>? = null

        internal fun targetType(targetType: String): Builder {
            this.targetType = targetType
            return this
        }

        internal fun targetId(targetId: String): Builder {
            this.targetId = targetId
            return this
        }

        fun text(text: String): Builder {
            this.text = text
            return this
        }

        fun metadata(metadata: JsonObject): Builder {
            this.metadata = metadata
            return this
        }

        /**
         * Replaces any earlier mentions with one USER target that lists every id, so a second call
         * drops the first list. For example, listOf("a", "b") gives one target with two ids.
         */
        fun mentionUsers(userIds: List<String>): Builder {
            this.mentionees = listOf(
                AmityMentioneeTarget(
                    AmityMentionType.USER.apiKey,
                    userIds
                )
            )
            return this
        }

        fun build() = AmityTextPostCreator(
                targetType,
                targetId,
                text,
                metadata,
                mentionees
        )
    }

    override val postDataType: AmityPost.DataType
        get() {
            return AmityPost.DataType.TEXT
        }
}
