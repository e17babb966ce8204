/*
 * Describes an edit to an existing text post. The Builder collects text, metadata and user
 * mentions for one post id. build then hands them to the constructor, which passes the id,
 * metadata and mentionees to PostEditor and keeps the text for getData.
 */
package com.elvivik.socialcloud.sdk.social

import com.elvivik.socialcloud.sdk.core.mention.AmityMentionType
import com.elvivik.socialcloud.sdk.core.mention.AmityMentioneeTarget
import com.elvivik.socialcloud.sdk.social.feed.PostEditor
import com.google.gson.JsonObject

class AmityTextPostEditor(postId: String,
                                              private val text: String?,
                                              metadata: JsonObject?,
                                              mentionees: List<AmityMentioneeTarget>?) : PostEditor(postId, metadata, mentionees) {
                                    
         class Builder(
            private val postId: String 
        ) {
            private var text: String? = null
            private var metadata: JsonObject? = null
            private var mentionees: List<AmityMentioneeTarget>? = null

            fun text(text: String): Builder {
                this.text = text
                return this
            }

            fun metadata(metadata: JsonObject): Builder {
                this.metadata = metadata
                return this
            }

            /**
             * Each call replaces any earlier mentionees with a single USER target that holds every
             * given id, rather than adding to the list.
             */
            fun mentionUsers(userIds: List<String>): Builder {
                mentionees = listOf(AmityMentioneeTarget(AmityMentionType.USER.apiKey, userIds))
                return this
            }

            fun build(): AmityTextPostEditor {
                return AmityTextPostEditor(postId, text, metadata, mentionees)
            }
        }

    /**
     * Adds the text property only when text was set, so an editor built without text returns an
     * empty object.
     */
    override fun getData(): JsonObject {
        val data = JsonObject()
        text?.let { data.addProperty("text", it) }
        return data
    }
}
