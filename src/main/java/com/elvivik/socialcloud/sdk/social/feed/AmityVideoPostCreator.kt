/*
 * Creates a video post with optional text, metadata and mentions. The type selector starts the
 * builder with target and videos through internal setters. The caller adds text, metadata or
 * mentions, calls build(), then calls post() from the base class. The videos are exposed as the
 * base's files, so they become attachments when VIDEO counts as an attachment type.
 */
package com.elvivik.socialcloud.sdk.social.feed

import com.elvivik.socialcloud.sdk.core.AmityVideo
import com.elvivik.socialcloud.sdk.core.mention.AmityMentionType
import com.elvivik.socialcloud.sdk.core.mention.AmityMentioneeTarget
import com.google.gson.JsonObject

class AmityVideoPostCreator private constructor(targetType: String,
                                                targetId: String,
                                                override val text: String,
                                                private val videos: List<AmityVideo>,
                                                metadata: JsonObject?,
                                                mentionees: List<AmityMentioneeTarget>?)
    : AmityPostCreatorV4(targetType, targetId, metadata, mentionees) {

    class Builder {

        private var targetType: String = ""
        private var targetId: String = ""
        private var text: String = ""
        /**
         * Starts empty, so building without videos gives post() no attachments.
         */
        private var videos: List<AmityVideo> = arrayListOf()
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

        internal fun videos(vararg videos: AmityVideo): Builder {
            // Copies the vararg array into a new list, so later changes to the array do not reach
            // the builder.
            this.videos = videos.toList()
            return this
        }

        fun metadata(metadata: JsonObject): Builder {
            this.metadata = metadata
            return this
        }

        /**
         * As in the text builder, each call replaces earlier mentions with a single USER target.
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

        fun build() = AmityVideoPostCreator(
                targetType,
                targetId,
                text,
                videos,
                metadata,
                mentionees
        )
    }

    override val postDataType: AmityPost.DataType
        get() {
            return AmityPost.DataType.VIDEO
        }

    /**
     * Narrows the base's files to the videos, which the attachments getter reads to build one
     * attachment per video.
     */
    override val files: List<AmityVideo>?
        get() {
            return videos
        }
}
