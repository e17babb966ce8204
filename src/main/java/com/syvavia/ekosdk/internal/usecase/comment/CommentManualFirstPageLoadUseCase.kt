/*
 * Loads the first page of comments for a manually paged query and, when the caller asked only for
 * comments that are not deleted, updates the repository's deleted markers around the page's last
 * id. The update runs inside map, after the page arrives and before the result reaches the
 * subscriber.
 */
package com.syvavia.ekosdk.internal.usecase.comment

import com.elvivik.socialcloud.sdk.social.comment.AmityCommentSortOption
import com.syvavia.ekosdk.internal.repository.comment.CommentLoadResult
import com.syvavia.ekosdk.internal.repository.comment.CommentRepository
import io.reactivex.Single

class CommentManualFirstPageLoadUseCase {

    /**
     *  When isDeleted is false and comments were loaded, mark out dated isDeleted status of comments
     */
    private fun markOutDatedIsDeletedStatus(
        isDeleted: Boolean?,
        sortOption: AmityCommentSortOption,
        commentResult: CommentLoadResult
    ) {
        // Runs only for an explicit false. Both null and true skip it. The emptiness check also
        // keeps ids.last() from throwing on an empty page.
        if (commentResult.ids.isNotEmpty() && isDeleted != null && isDeleted == false) {
            // Both branches use the page's last id as the boundary, and the sort picks the
            // direction: FIRST_CREATED calls the before variant, and every other sort calls the
            // after variant. For ids [a, b, c], c is the boundary either way.
            if (sortOption == AmityCommentSortOption.FIRST_CREATED) {
                CommentRepository().markDeletedBeforeCommentId(
                    commentResult.ids.last()
                )
            } else {
                CommentRepository().markDeletedAfterCommentId(commentResult.ids.last())
            }

        }
    }

    fun execute(referenceId: String,
                referenceType: String,
                isFilterByParentId: Boolean,
                parentId: String?,
                isDeleted: Boolean?,
                sortOption: AmityCommentSortOption,
                limit: Int
    ): Single<CommentLoadResult> {
        // The repository method takes referenceType before referenceId, the reverse of execute's
        // parameters, so keep that order when editing this call.
        return CommentRepository()
                .loadFirstPageComments(referenceType, referenceId, isFilterByParentId, parentId, isDeleted, sortOption, limit)
            .map {
                // The marking is a side effect. map hands back the same result unchanged, so
                // subscribers receive it only after the marking has run.
                markOutDatedIsDeletedStatus(
                    isDeleted,
                    sortOption,
                    it
                )
                it
            }
    }

}
