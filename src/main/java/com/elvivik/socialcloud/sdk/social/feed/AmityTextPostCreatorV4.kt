/*
 * A text post creator without metadata or mentions: its builder takes only target and text, so the
 * base class keeps its null defaults for both. The data type is TEXT and no files are set, so
 * post() sends no attachments.
 */
package com.elvivik.socialcloud.sdk.social.feed

class AmityTextPostCreatorV4 private constructor(
    targetType: String,
    targetId: String,
    override val text: String
) : AmityPostCreatorV4(targetType, targetId) {

    class Builder {

        private var targetType: String = ""
        private var targetId: String = ""
        private var text: String = ""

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

        fun build() = AmityTextPostCreatorV4(
            targetType,
            targetId,
            text
        )
    }

    override val postDataType: AmityPost.DataType
        get() {
            return AmityPost.DataType.TEXT
        }
}
