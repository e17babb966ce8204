/*
 * Lists the reactions on one post as PagedList pages, with the reference type fixed to POST.
 */
package com.syvavia.ekosdk.internal.usecase.post

import androidx.paging.PagedList
import com.elvivik.socialcloud.sdk.core.reaction.AmityReaction
import com.elvivik.socialcloud.sdk.core.reaction.ReactionReferenceType
import com.syvavia.ekosdk.internal.repository.ReactionRepository
import io.reactivex.Flowable

class PostReactionListQueryUseCase {

    fun execute(
        postId: String,
        reactionName: String?
    ): Flowable<PagedList<AmityReaction>> {
        // reactionName is nullable and is forwarded unchanged; any filtering it controls happens
        // in ReactionRepository.
        return ReactionRepository().getReactionCollection(ReactionReferenceType.POST, postId, reactionName)
    }
}
