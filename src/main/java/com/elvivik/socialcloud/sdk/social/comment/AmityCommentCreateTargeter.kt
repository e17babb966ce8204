/*
 * Starts comment creation by choosing what the comment attaches to. post or content fixes the
 * reference type and id, and the nested Builder takes an optional parent id. with() then moves on
 * to the type selector, carrying commentId along.
 */
package com.elvivik.socialcloud.sdk.social.comment

import com.syvavia.ekosdk.comment.CommentType

class AmityCommentCreateTargeter(private val commentId: String? = null) {
    fun post(postId: String) = Builder(CommentType.POST.value, postId, commentId)
    fun content(contentId: String) = Builder(CommentType.CONTENT.value, contentId, commentId)

    class Builder(
        private val referenceType: String,
        private val referenceId: String,
        private val commentId: String? = null
    ) {
        private var parentId: String? = null

        fun parentId(parentId: String?): Builder {
            this.parentId = parentId
            return this
        }

        fun with(): AmityCommentCreateTypeSelector {
            return AmityCommentCreateTypeSelector(referenceType, referenceId, parentId, commentId)
        }
    }
}
