/*
 * Builds a creator for a text comment. Builder collects the target, parent, comment id, text,
 * metadata and mentionees, and build() hands them all to a new creator. The creator passes
 * everything except the text to the AmityCommentCreator base and keeps the text for getData(). The
 * setters for reference, parent, comment id and text are internal, so only SDK code can choose a
 * target and text. Apps can set only metadata and mentionees.
 */
package com.elvivik.socialcloud.sdk.social.comment

import com.elvivik.socialcloud.sdk.core.mention.AmityMentioneeTarget
import com.syvavia.ekosdk.comment.create.AmityCommentCreator
import com.google.gson.JsonObject

/**
 * Creates a text comment: the comment data is {"text": text}.
 */
class AmityTextCommentCreator private constructor(
    referenceType: String,
    referenceId: String,
    parentId: String?,
    commentId: String?,
    private val text: String,
    metadata: JsonObject?,
    mentionees: List<AmityMentioneeTarget>?
) : AmityCommentCreator(referenceType, referenceId, parentId, commentId, metadata, mentionees) {

    /**
     * Builds a new object on each call, so callers can change it without touching this creator.
     */
    override fun getData(): JsonObject {
        val data = JsonObject()
        data.addProperty("text", text)
        return data
    }

    class Builder internal constructor() {
        /**
         * Unset values stay at these defaults, and build() passes them on without checking.
         */
        private var referenceType: String = ""
        private var referenceId: String = ""
        private var parentId: String? = null
        private var commentId: String? = null
        private var text: String = ""
        private var metadata: JsonObject? = null
        private var mentionees: List<AmityMentioneeTarget>? = null

        internal fun referenceType(referenceType: String): Builder {
            this.referenceType = referenceType
            return this
        }

        internal fun referenceId(referenceId: String): Builder {
            this.referenceId = referenceId
            return this
        }

        internal fun parentId(parentId: String?): Builder {
            this.parentId = parentId
            return this
        }

        internal fun commentId(commentId: String?): Builder {
            this.commentId = commentId
            return this
        }

        internal fun text(text: String): Builder {
            this.text = text
            return this
        }

        fun metadata(metadata: JsonObject): Builder {
            this.metadata = metadata
            return this
        }

        fun mentionees(mentionees: List<AmityMentioneeTarget>): Builder {
            this.mentionees = mentionees
            return this
        }

        /**
         * Each call makes a new creator from the current values, so a builder can change a field
         * and build again.
         */
        fun build(): AmityTextCommentCreator {
            return AmityTextCommentCreator(referenceType, referenceId, parentId, commentId, text, metadata, mentionees)
        }
    }
}
