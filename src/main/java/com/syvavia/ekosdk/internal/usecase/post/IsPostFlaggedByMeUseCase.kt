/*
 * Reads a post's flag state synchronously, returning false when no record or value comes back.
 */
package com.syvavia.ekosdk.internal.usecase.post

import com.syvavia.ekosdk.internal.repository.post.PostRepository

class IsPostFlaggedByMeUseCase {

    fun execute(postId: String): Boolean {
        // blockingGet stalls the calling thread until the repository answers.
        return PostRepository().getPostFlag(postId).blockingGet()?.isFlaggedByMe ?: false
    }
}
