/*
 * Lists reactions on one comment as a paged stream. The constructor is private, so instances come
 * only from the Builder, which holds the comment id and an optional reaction name.
 */
package com.elvivik.socialcloud.sdk.social.comment

import androidx.paging.PagedList

import com.elvivik.socialcloud.sdk.core.reaction.AmityReaction
import com.syvavia.ekosdk.internal.usecase.comment.CommentReactionListQueryUseCase

import io.reactivex.Flowable

class AmityCommentReactionQuery private constructor(
        private val commentId: String,
        private val reactionName: String) {

    class Builder(private var commentId: String) {

        /**
         * Passed to the use case unchanged when reactionName is never called.
         */
        private var reactionName: String = ""

        fun reactionName(reactionName: String): Builder {
            this.reactionName = reactionName
            return this
        }

        fun build(): AmityCommentReactionQuery {
            return AmityCommentReactionQuery(commentId, reactionName)
        }
    }

    fun query(): Flowable<PagedList<AmityReaction>> {
        return CommentReactionListQueryUseCase()
                .execute(commentId, reactionName)
    }
}
