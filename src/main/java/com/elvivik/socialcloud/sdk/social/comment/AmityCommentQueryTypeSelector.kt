/*
 * Starts a comment query by fixing the reference: post and content each return a new query Builder
 * with the matching CommentType value and the given id.
 */
package com.elvivik.socialcloud.sdk.social.comment

import com.syvavia.ekosdk.comment.CommentType

class AmityCommentQueryTypeSelector {

    fun post(postId: String): AmityCommentQuery.Builder {
        return AmityCommentQuery.Builder()
                .referenceType(CommentType.POST.value)
                .referenceId(postId)
    }

    fun content(contentId: String): AmityCommentQuery.Builder {
        return AmityCommentQuery.Builder()
                .referenceType(CommentType.CONTENT.value)
                .referenceId(contentId)
    }
}
