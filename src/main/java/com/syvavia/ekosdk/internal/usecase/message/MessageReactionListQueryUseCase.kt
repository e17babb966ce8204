/*
 * Streams a paged list of one message's reactions, optionally narrowed to a single reaction name,
 * by querying the reaction repository with the MESSAGE reference type.
 */
package com.syvavia.ekosdk.internal.usecase.message

import androidx.paging.PagedList

import com.elvivik.socialcloud.sdk.core.reaction.AmityReaction
import com.elvivik.socialcloud.sdk.core.reaction.ReactionReferenceType
import com.syvavia.ekosdk.EkoObjectRepository
import com.syvavia.ekosdk.internal.repository.ReactionRepository

import io.reactivex.Flowable

class MessageReactionListQueryUseCase() : EkoObjectRepository() {
    fun execute(
            messageId: String,
            reactionName: String?
    ): Flowable<PagedList<AmityReaction>> {
        return ReactionRepository().getReactionCollection(ReactionReferenceType.MESSAGE, messageId, reactionName)
    }
}
