/*
 * Collects a post id and an optional reaction name through the builder, then asks the reaction
 * list use case for a paged list.
 */
package com.elvivik.socialcloud.sdk.core.reaction

import androidx.paging.PagedList
import com.syvavia.ekosdk.internal.usecase.post.PostReactionListQueryUseCase
import io.reactivex.Flowable

/**
 * Reactions of one post, optionally only those with one reaction name.
 */
class AmityPostReactionQuery private constructor(
        private val postId: String,
        private val reactionName: String?) {

    class Builder(private val postId: String) {

        /**
         * Stays null unless set, which queries reactions of every name.
         */
        private var reactionName: String? = null

        fun reactionName(reactionName: String): Builder {
            this.reactionName = reactionName
            return this
        }

        fun build(): AmityPostReactionQuery {
            return AmityPostReactionQuery(postId, reactionName)
        }
    }

    /**
     * Each call builds a new use case and a new Flowable.
     */
    fun query(): Flowable<PagedList<AmityReaction>> {
        return PostReactionListQueryUseCase().execute(postId, reactionName)
    }
}
