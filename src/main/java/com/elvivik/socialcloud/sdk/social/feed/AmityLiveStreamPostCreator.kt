/*
 * Describes a live stream post made of text and a stream id, with LIVE_STREAM as its data type and
 * no metadata or mentions passed to the base class. It reports a custom data type and supplies its
 * own payload through composeData.
 */
package com.elvivik.socialcloud.sdk.social.feed

import com.google.gson.JsonObject

class AmityLiveStreamPostCreator private constructor(
    targetType: String,
    targetId: String,
    override val text: String,
    private val streamId: String,
) : AmityPostCreatorV4(targetType, targetId) {

    override val postDataType: AmityPost.DataType
        get() = AmityPost.DataType.LIVE_STREAM

    /**
     * Reports a custom data type for every instance of this creator.
     */
    override val isCustomDataType: Boolean
        get() {
            return true
        }

    /**
     * Builds a fresh payload with two string properties; with no setters called, both text and
     * streamId are empty strings.
     */
    override fun composeData(): JsonObject {
        val data = JsonObject()
        data.addProperty("text", text)
        data.addProperty("streamId", streamId)
        return data
    }

    class Builder internal constructor() {
        private var targetType: String = ""
        private var targetId: String = ""
        private var text: String = ""
        /**
         * streamId defaults to an empty string, and build does not check it.
         */
        private var streamId: String = ""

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

        fun streamId(streamId: String): Builder {
            this.streamId = streamId
            return this
        }

        fun build(): AmityLiveStreamPostCreator =
            AmityLiveStreamPostCreator(targetType, targetId, text, streamId)
    }

}
