/*
 * Loads a further page of comments identified by a paging token, passing the filters unchanged to
 * a new CommentRepository and returning its single CommentLoadResult. Unlike the first-page load,
 * it takes no sort option or limit.
 */
package com.syvavia.ekosdk.internal.usecase.comment

import com.syvavia.ekosdk.internal.repository.comment.CommentLoadResult
import com.syvavia.ekosdk.internal.repository.comment.CommentRepository
import io.reactivex.Single

internal class CommentManualLoadWithTokenUsecase {

    fun execute(
        referenceId: String,
        referenceType: String,
        isFilterByParentId: Boolean,
        parentId: String?,
        isDeleted: Boolean?,
        token: String

    ): Single<CommentLoadResult> {
        return CommentRepository()
            .loadComments(
                referenceId, referenceType, isFilterByParentId,
                parentId, isDeleted, token
            )

    }

}
