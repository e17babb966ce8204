/*
 * Deletes a post by id through a new PostRepository, returning a Completable.
 */
package com.syvavia.ekosdk.internal.usecase.post

import com.syvavia.ekosdk.internal.repository.post.PostRepository
import io.reactivex.Completable

class PostDeleteUseCase {

    fun execute(postId: String): Completable = PostRepository().deletePost(postId)

}
