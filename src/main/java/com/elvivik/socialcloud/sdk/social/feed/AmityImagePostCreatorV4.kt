/*
 * Describes an image post for a target, made of text, images, optional metadata and user mentions,
 * with IMAGE as its data type. The images sit in a private field and reach the base
 * AmityPostCreatorV4 through the overridden files getter. The Builder gathers the values, with
 * target and image setters internal, and build passes them to the private constructor together
 * with the metadata and mentionees.
 */
package com.elvivik.socialcloud.sdk.social.feed

import com.elvivik.socialcloud.sdk.core.file.AmityImage
import com.elvivik.socialcloud.sdk.core.mention.AmityMentionType
import com.elvivik.socialcloud.sdk.core.mention.AmityMentioneeTarget
import com.google.gson.JsonObject

class AmityImagePostCreatorV4 private constructor(
    targetType: String,
    targetId: String,
    override val text: String,
    private val images: List<AmityImage>,
    metadata: JsonObject?,
    mentionees: List<AmityMentioneeTarget>?,
) : AmityPostCreatorV4(targetType, targetId, metadata, mentionees) {

    override val postDataType: AmityPost.DataType
        get() = AmityPost.DataType.IMAGE

    /**
     * Returns the same private images list on each read, so files and images always hold identical
     * content.
     */
    override val files: List<AmityImage>
        get() = images

    class Builder internal constructor() {
        /**
         * Every value has a default, with empty strings, null metadata and mentions, and no
         * images, so build works after any subset of setter calls.
         */
        private var targetType: String = ""
        private var targetId: String = ""
        private var text: String = ""
        private var metadata: JsonObject? = null
        private var mentionees: List<AmityMentioneeTarget>? = null
        private var images: List<AmityImage> = arrayListOf()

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
         * Stores exactly one USER mention target built from the ids, overwriting any earlier call.
         */
        fun mentionUsers(userIds: List<String>): Builder {
            mentionees = listOf(AmityMentioneeTarget(AmityMentionType.USER.apiKey, userIds))
            return this
        }

        /**
         * Replaces the image list with the vararg array wrapped by asList, so images are never
         * appended across calls.
         */
        internal fun  images(vararg images: AmityImage): Builder {
            this.images = images.asList()
            return this
        }

        fun build(): AmityImagePostCreatorV4 =
            AmityImagePostCreatorV4(targetType, targetId, text, images, metadata, mentionees)
    }
}
