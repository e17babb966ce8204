/*
 * Returns a paged stream of reactions on one comment by asking a new ReactionRepository for the
 * COMMENT reference type with that comment's id. A null reactionName is passed through as is.
 */
package com.syvavia.ekosdk.internal.usecase.comment

import androidx.paging.PagedList
import com.elvivik.socialcloud.sdk.core.reaction.AmityReaction
import com.elvivik.socialcloud.sdk.core.reaction.ReactionReferenceType
import com.syvavia.ekosdk.internal.repository.ReactionRepository
import io.reactivex.Flowable

internal class CommentReactionListQueryUseCase {

    fun execute(commentId: String,
               reactionName: String?): Flowable<PagedList<AmityReaction>> {
        return ReactionRepository().getReactionCollection(ReactionReferenceType.COMMENT, commentId, reactionName)
    }
}
