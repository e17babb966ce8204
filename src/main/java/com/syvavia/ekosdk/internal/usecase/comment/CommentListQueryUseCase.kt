/*
 * Exposes a comment query as a reactive stream of paged lists by handing every argument, in the
 * same order, to a new CommentRepository.
 */
package com.syvavia.ekosdk.internal.usecase.comment

import androidx.paging.PagedList
import com.elvivik.socialcloud.sdk.social.comment.AmityComment
import com.elvivik.socialcloud.sdk.social.comment.AmityCommentSortOption
import com.syvavia.ekosdk.internal.repository.comment.CommentRepository
import io.reactivex.Flowable

internal class CommentListQueryUseCase {

    fun execute(referenceId: String,
               referenceType: String,
               isFilterByParentId: Boolean,
               parentId: String?,
               isDeleted: Boolean?,
               sortOption: AmityCommentSortOption): Flowable<PagedList<AmityComment>> {
        // A repository is created on each call, so this class holds no state between executions.
        // The returned Flowable is the repository's own, with nothing added.
        return CommentRepository()
                .getCommentCollection(referenceId, referenceType, isFilterByParentId, parentId, isDeleted, sortOption)
    }

}
