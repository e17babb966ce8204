/*
 * Last step before the text comment builder: text copies the reference, parent and comment ids
 * gathered earlier into a new AmityTextCommentCreator.Builder.
 */
package com.elvivik.socialcloud.sdk.social.comment

class AmityCommentCreateTypeSelector(
    private val referenceType: String,
    private val referenceId: String,
    private val parentId: String? = null,
    private val commentId: String? = null
) {
    fun text(text: String): AmityTextCommentCreator.Builder {
        return AmityTextCommentCreator.Builder()
            .referenceType(referenceType)
            .referenceId(referenceId)
            .parentId(parentId)
            .commentId(commentId)
            .text(text)
    }
}
