/*
 * Fetches the latest comment for a reference once, delegating to a new CommentRepository with
 * isFilterByParentId forwarded unchanged.
 */
package com.syvavia.ekosdk.internal.usecase.comment

import com.elvivik.socialcloud.sdk.social.comment.AmityComment
import com.syvavia.ekosdk.internal.repository.comment.CommentRepository
import io.reactivex.Single

internal class LatestCommentQueryUseCase {

    fun execute(referenceId: String,
               referenceType: String,
               isFilterByParentId:Boolean): Single<AmityComment> {
        return CommentRepository().getLatestComment(referenceId, referenceType, isFilterByParentId)
    }

}
