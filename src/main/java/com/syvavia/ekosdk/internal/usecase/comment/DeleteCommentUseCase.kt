/*
 * Deletes one comment by id through a new CommentRepository, returning its Completable with no
 * checks added.
 */
package com.syvavia.ekosdk.internal.usecase.comment

import com.syvavia.ekosdk.internal.repository.comment.CommentRepository
import io.reactivex.Completable

internal class DeleteCommentUseCase {

    fun execute(commentId: String): Completable {
        return CommentRepository().deleteComment(commentId)
    }

}
