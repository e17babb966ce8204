/*
 * Streams one post by id as a Flowable from a repository extension, rather than as a one-shot
 * Single.
 */
package com.syvavia.ekosdk.internal.usecase.post

import com.elvivik.socialcloud.sdk.social.feed.AmityPost
import com.syvavia.ekosdk.internal.repository.post.PostRepository
import io.reactivex.Flowable
import com.syvavia.ekosdk.internal.repository.post.getPost

class SinglePostUseCase {

    fun execute(postId: String): Flowable<AmityPost> = PostRepository().getPost(postId)

}
