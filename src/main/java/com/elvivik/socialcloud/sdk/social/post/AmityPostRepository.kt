/*
 * Entry point for post operations. deletePost and getPost run use cases directly and return Rx
 * streams. createPost, getPosts, getComments, getReactions and reviewPost return selectors,
 * builders or a reviewer that the caller finishes. Every call builds a new object, and the
 * repository holds no state.
 */
package com.elvivik.socialcloud.sdk.social.post

import com.elvivik.socialcloud.sdk.core.reaction.AmityPostReactionQuery
import com.elvivik.socialcloud.sdk.social.AmitySocialClient
import com.elvivik.socialcloud.sdk.social.comment.AmityCommentQuery
import com.elvivik.socialcloud.sdk.social.feed.AmityPost
import com.elvivik.socialcloud.sdk.social.feed.AmityPostCreateTargetSelector
import com.syvavia.ekosdk.feed.review.AmityPostReviewer
import com.syvavia.ekosdk.internal.usecase.post.PostDeleteUseCase
import com.syvavia.ekosdk.internal.usecase.post.SinglePostUseCase

import io.reactivex.Completable
import io.reactivex.Flowable

class AmityPostRepository {
    /**
     * Create a post
     */
    fun createPost(): AmityPostCreateTargetSelector {
        return AmityPostCreateTargetSelector()
    }

    fun deletePost(postId: String): Completable {
        return PostDeleteUseCase().execute(postId)
    }

    fun getComments(postId: String): AmityCommentQuery.Builder {
        // Comments come from the comment repository scoped to this post, so a post's comments use
        // the same query path as comments fetched there.
        return AmitySocialClient.newCommentRepository().getComments().post(postId)
    }

    fun getPost(postId: String): Flowable<AmityPost> {
        return SinglePostUseCase().execute(postId)
    }

    fun getPosts(): AmityPostQueryTargetSelector {
        return AmityPostQueryTargetSelector()
    }

    fun getReactions(postId: String): AmityPostReactionQuery.Builder {
        return AmityPostReactionQuery.Builder(postId)
    }

    fun reviewPost(postId: String): AmityPostReviewer {
        return AmityPostReviewer(postId)
    }
}
