/*
 * Fills comment entities in place with data read synchronously from the local database, then maps
 * them to AmityComment. The entry point is attachDataToEkoComment, which runs its three steps in
 * order: sender user, latest replies, then the current user's reactions.
 */
package com.syvavia.ekosdk.internal.repository.comment.helper

import com.elvivik.socialcloud.sdk.core.reaction.ReactionReferenceType
import com.elvivik.socialcloud.sdk.social.comment.AmityComment
import com.elvivik.socialcloud.sdk.social.comment.AmityCommentSortOption
import com.syvavia.ekosdk.internal.data.UserDatabase
import com.syvavia.ekosdk.internal.entity.CommentEntity
import com.syvavia.ekosdk.internal.mapper.EkoCommentMapper
import com.syvavia.ekosdk.internal.repository.user.helper.UserRepositoryHelper

class CommentRepositoryHelper {

    private fun setCommentChildren(entity: CommentEntity) {
        // A null result leaves the entity's existing latest replies untouched.
        UserDatabase.get().commentDao().getLatestReplies(
                entity.commentId,
                entity.referenceType,
                entity.referenceId,
                AmityCommentSortOption.LAST_CREATED
        )?.also { recentReplies ->
            entity.setLatestReplies(recentReplies.map {
                // Each reply goes through the same routine, so its own latest replies are loaded
                // too, recursing down the reply tree.
                attachDataToEkoComment(it)
            })
        }
    }

    private fun setMyReactions(entity: CommentEntity) {
        val myReactions = UserDatabase.get().reactionDao().getAllMyReactionsByReferenceTypeAndReferenceIdNow(
                ReactionReferenceType.COMMENT.value,
                entity.commentId
        )
        // The list is overwritten on every call, so a comment with no stored reactions ends up
        // with an empty list.
        entity.myReactions = myReactions.map { reaction -> reaction.reactionName }
    }

    private fun setSenderUser(entity: CommentEntity) {
        // The user is enriched before it is attached. With no matching row, the sender is left as
        // it was.
        UserDatabase.get().userDao().getByIdNow(entity.userId)?.let {
            UserRepositoryHelper().attachDataAndMapToExternal(it)
            entity.setUser(it)
        }
    }

    fun attachDataToEkoComment(comment: CommentEntity): CommentEntity {
        setSenderUser(comment)
        setCommentChildren(comment)
        setMyReactions(comment)
        return comment
    }

    fun mapToExternalModel(input: CommentEntity): AmityComment {
        return EkoCommentMapper().map(input)
    }

}
