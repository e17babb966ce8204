/*
 * Describes an image post for a target, made of text, images, optional metadata and user mentions,
 * with IMAGE as its data type. The Builder collects the values, with the target and image setters
 * internal, and build passes them to the private constructor. The base AmityPostCreatorV4 takes
 * the target, metadata and mentionees, and the images fill the overridden files property.
 */
package com.elvivik.socialcloud.sdk.social.feed

import com.elvivik.socialcloud.sdk.core.file.AmityImage
import com.elvivik.socialcloud.sdk.core.mention.AmityMentionType
import com.elvivik.socialcloud.sdk.core.mention.AmityMentioneeTarget
import com.google.gson.JsonObject

class AmityImagePostCreator private constructor(
    targetType: String,
    targetId: String,
    override val text: String,
    override val files: List<AmityImage>,
    metadata: JsonObject?,
    mentionees: List<AmityMentioneeTarget>?,
) : AmityPostCreatorV4(targetType, targetId, metadata, mentionees) {

    override val postDataType: AmityPost.DataType
        get() = AmityPost.DataType.IMAGE

    class Builder internal constructor() {
        /**
         * Target fields and text start as empty strings, and build does not check them.
         */
        private var targetType: String = ""
        private var targetId: String = ""
        private var text: String = ""
        private var metadata: JsonObject? = null
        private var mentionees: List<AmityMentioneeTarget>? = null
        private var files: List<AmityImage> = arrayListOf()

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
         * Each call discards earlier mentions and stores a single USER target listing all the
         * given ids; with an empty list, that target has no ids.
         */
        fun mentionUsers(userIds: List<String>): Builder {
            mentionees = listOf(AmityMentioneeTarget(AmityMentionType.USER.apiKey, userIds))
            return this
        }

        /**
         * Each call replaces the stored images with the new vararg array seen as a list, so
         * calling it twice keeps only the second set.
         */
        internal fun  images(vararg files: AmityImage): Builder {
            this.files = files.asList()
            return this
        }

        fun build(): AmityImagePostCreator =
            AmityImagePostCreator(targetType, targetId, text, files, metadata, mentionees)
    }
}
