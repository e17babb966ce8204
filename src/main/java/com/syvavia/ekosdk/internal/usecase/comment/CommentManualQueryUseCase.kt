/*
 * Builds the live list for a manually paged comment query. The ids already loaded are observed
 * from the repository, and in some cases comments beyond the newest loaded one are observed as
 * well and merged in. getDataSource picks the stream from the sort option, the ids and hasMore.
 * getCombinedResults joins two streams with combineLatest. execute then keeps only comments whose
 * isDeleted matches the requested value. Each helper creates its own CommentRepository, so no
 * state is kept between calls.
 */
package com.syvavia.ekosdk.internal.usecase.comment

import com.elvivik.socialcloud.sdk.social.comment.AmityComment
import com.elvivik.socialcloud.sdk.social.comment.AmityCommentSortOption
import com.syvavia.ekosdk.internal.repository.comment.CommentRepository
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction

internal class CommentManualQueryUseCase {


    /**
     * combineLatest emits nothing until both sources have emitted at least once. After that, it
     * re-emits the joined list whenever either source changes.
     */
    private fun getCombinedResults(
        referenceType: String,
        referenceId: String,
        isFilterByParentId: Boolean,
        parentId: String?,
        sortOption: AmityCommentSortOption,
        ids: List<String>
    ): Flowable<List<AmityComment>> {

        return Flowable.combineLatest(
            observeCommentByIds(ids, sortOption),
            observeLocalComments(
                referenceType,
                referenceId,
                isFilterByParentId,
                parentId,
                sortOption,
                ids
            ),
            BiFunction<List<AmityComment>, List<AmityComment>, List<AmityComment>> { comments, localComments ->
                if (sortOption == AmityCommentSortOption.LAST_CREATED) {
                    // Under LAST_CREATED, the comments past the anchor go in front of the loaded
                    // ones. Otherwise they are appended after. For example, loaded [c, b] and
                    // local [d] give [d, c, b]; for other sorts, loaded [b, c] and local [d] give
                    // [b, c, d].
                    arrayListOf<AmityComment>().run {
                        addAll(localComments)
                        addAll(comments)
                        this
                    }
                } else {
                    arrayListOf<AmityComment>().run {
                        addAll(comments)
                        addAll(localComments)
                        this
                    }
                }
            }
        )
    }

    /**
     * The branches are checked in order, so the empty-ids case wins even for LAST_CREATED.
     */
    private fun getDataSource(
        referenceType: String,
        referenceId: String,
        isFilterByParentId: Boolean,
        parentId: String?,
        isDeleted: Boolean?,
        sortOption: AmityCommentSortOption,
        ids: List<String>,
        hasMore: Boolean
    ): Flowable<List<AmityComment>> {
        return when {
            // With no ids yet but more pages to come, Flowable.never() neither emits nor
            // completes. No list is built from local comments alone.
            ids.isEmpty() && hasMore == true -> Flowable.never()
            // LAST_CREATED always merges in the comments after the anchor, whatever hasMore says,
            // since in this order the loaded ids begin at the newest end.
            sortOption == AmityCommentSortOption.LAST_CREATED ->
                getCombinedResults(
                     referenceType, referenceId, isFilterByParentId,
                     parentId, sortOption, ids
                )
            // For other sorts, while pages remain, only the loaded ids are observed. Once hasMore
            // is false, the else branch also merges in the comments after the last id.
            hasMore ->    observeCommentByIds(ids, sortOption)
            else -> getCombinedResults(
                referenceType,
                referenceId,
                isFilterByParentId,
                parentId,
                sortOption,
                ids
            )
        }
    }

    /**
     * Uses the id-based getCommentCollection overload, not the paged one that takes a reference
     * and filters.
     */
    private fun observeCommentByIds(
        ids: List<String>,
        sortOption: AmityCommentSortOption
    ): Flowable<List<AmityComment>> {
        return CommentRepository().getCommentCollection(ids, sortOption)
    }

    private fun observeLocalComments(
        referenceType: String,
        referenceId: String,
        isFilterByParentId: Boolean,
        parentId: String?,
        sortOption: AmityCommentSortOption,
        ids: List<String>
    ): Flowable<List<AmityComment>> {
        // With no ids there is nothing to anchor on, so null is passed in place of a comment id.
        if (ids.isEmpty()) {
            return CommentRepository().observeCommentAfter(
                referenceType,
                referenceId,
                parentId,
                isFilterByParentId,
                sortOption,
                null
            )
        }
        // The anchor is the newest loaded comment: ids follow the sort order, so it is the first id
        // for LAST_CREATED and the last id otherwise. For example, ids [a, b, c] anchor at a or c.
        val commentId = if (sortOption == AmityCommentSortOption.LAST_CREATED) {
            ids.first()
        } else {
            ids.last()
        }

        return CommentRepository()
            .observeCommentAfter(
                referenceType,
                referenceId,
                parentId,
                isFilterByParentId,
                sortOption,
                commentId
            )

    }

    /**
     * Filtering happens after any merge, so an emitted list can be shorter than ids. For example,
     * isDeleted=false drops every deleted comment, while null keeps them all.
     */
    fun execute(
        referenceType: String,
        referenceId: String,
        isFilterByParentId: Boolean,
        parentId: String?,
        isDeleted: Boolean?,
        sortOption: AmityCommentSortOption,
        ids: List<String>,
        hasMore: Boolean
    ): Flowable<List<AmityComment>> {
        return getDataSource(
            referenceType,
            referenceId,
            isFilterByParentId,
            parentId,
            isDeleted,
            sortOption,
            ids,
            hasMore
        )
            .map {
                if (isDeleted != null) {
                    it.filter {
                        it.isDeleted == isDeleted
                    }
                } else {
                    it
                }
            }
    }
}
