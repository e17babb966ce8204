/*
 * Reads the stored flag entity for a comment synchronously and reports whether the current user
 * has flagged it.
 */
package com.syvavia.ekosdk.internal.usecase.comment

import com.syvavia.ekosdk.internal.data.model.EkoCommentFlagEntity
import com.syvavia.ekosdk.internal.repository.comment.CommentRepository

class IsCommentFlaggedByMeUseCase {

    fun execute(commentId: String): Boolean {
        val entity: EkoCommentFlagEntity? = CommentRepository().getCommentFlagNow(commentId)
        // A missing entity counts as not flagged, so the method returns false and never null.
        return entity?.isFlaggedByMe ?: false
    }
}
