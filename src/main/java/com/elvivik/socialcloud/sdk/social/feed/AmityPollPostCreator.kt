/*
 * Builds a creator for a post that carries a poll. Builder collects the target, text and poll id.
 * The creator reports POLL as its data type and composes {"text", "pollId"} as the post data for
 * the AmityPostCreatorV4 base.
 */
package com.elvivik.socialcloud.sdk.social.feed

import com.google.gson.JsonObject

/**
 * A post that carries a poll: its text and the id of a poll created before.
 */
class AmityPollPostCreator private constructor(
    targetType: String,
    targetId: String,
    override val text: String,
    private val pollId: String,
) : AmityPostCreatorV4(targetType, targetId) {

    override val postDataType: AmityPost.DataType
        get() = AmityPost.DataType.POLL

    override val isCustomDataType: Boolean
        get() = true

    /**
     * Builds a new object on each call; an unset text or poll id goes in as an empty string.
     */
    override fun composeData(): JsonObject {
        val data = JsonObject()
        data.addProperty("text", text)
        data.addProperty("pollId", pollId)
        return data
    }

    class Builder internal constructor() {
        private var targetType: String = ""
        private var targetId: String = ""
        private var text: String = ""
        private var pollId: String = ""

        /**
         * Internal, so only SDK code sets the target; apps supply only text and pollId.
         */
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

        fun pollId(pollId: String): Builder {
            this.pollId = pollId
            return this
        }

        fun build(): AmityPollPostCreator =
            AmityPollPostCreator(targetType, targetId, text, pollId)
    }
}
