/*
 * Declines a post by id through a PostRepository extension function; callers learn only whether it
 * completed or failed.
 */
package com.syvavia.ekosdk.internal.usecase.post

import com.syvavia.ekosdk.internal.repository.post.PostRepository
import io.reactivex.Completable
import com.syvavia.ekosdk.internal.repository.post.declinePost

class PostDeclineUseCase {

    fun execute(postId: String): Completable {
        return PostRepository().declinePost(postId)
    }
}
