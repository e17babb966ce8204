/*
 * Approves a post by id through a repository extension function, returning a Completable that
 * carries no value on success.
 */
package com.syvavia.ekosdk.internal.usecase.post

import com.syvavia.ekosdk.internal.repository.post.PostRepository
import io.reactivex.Completable
import com.syvavia.ekosdk.internal.repository.post.approvePost

class PostApproveUseCase {

    fun execute(postId: String): Completable {
        return PostRepository().approvePost(postId)
    }

}
