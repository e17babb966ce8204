package com.elvivik.socialcloud.sdk.social.feed

import com.elvivik.socialcloud.sdk.AmityCoreClient
import com.elvivik.socialcloud.sdk.core.reaction.AmityPostReactionQuery
import com.elvivik.socialcloud.sdk.social.AmitySocialClient
import com.elvivik.socialcloud.sdk.social.comment.AmityCommentQuery
import com.syvavia.ekosdk.feed.review.AmityPostReviewer
import com.syvavia.ekosdk.internal.usecase.post.PostDeleteUseCase
import com.syvavia.ekosdk.internal.usecase.post.SinglePostUseCase
import io.reactivex.Completable
import io.reactivex.Flowable

/**
 * Holds no state. Each method returns a new builder or a new stream.
 */
class AmityFeedRepository {

    /**
     * Begins post creation with target selection. The data type is chosen afterwards.
     */
    fun createPost(): AmityPostCreateTargetSelector = AmityPostCreateTargetSelector()

    /**
     * This method is used to get single post object
     *
     * @return a flowable
     *  1. On Next AmityPost
     *  2. On Error
     *
     * @startcode
     * AmitySocialClient.newPostRepository().getPost(POST_ID)
     * @endcode
     *
     */
    fun getPost(postId: String): Flowable<AmityPost> {
        // A new use case is made per call, so each call gives an independent Flowable.
        return SinglePostUseCase().execute(postId)
    }

    /**
     * Returns a reviewer bound to this post id. Nothing is sent until one of its actions is
     * called.
     */
    fun reviewPost(postId: String): AmityPostReviewer = AmityPostReviewer(postId)

    /**
     * This method is used to get post reaction list
     *
     * @return a builder of [AmityPostReactionQuery]
     *
     * @startcode
     * AmitySocialClient.newPostRepository().getReactions(POST_ID)
     * .filter()
     * .build()
     * .query()
     * @endcode
     *
     */
    fun getReactions(postId: String): AmityPostReactionQuery.Builder =
        AmityPostReactionQuery.Builder(postId)

    /**
     * This method is used to get comment list
     *
     * @return a builder of [AmityCommentQuery]
     *
     * @startcode
     * AmitySocialClient.newPostRepository().getComments(POST_ID)
     * .filter()
     * .sortBy()
     * .build()
     * .query()
     * @endcode
     *
     */
    fun getComments(postId: String): AmityCommentQuery.Builder {
        // Delegates to the comment repository with the post filter already applied. Further
        // filters are added on the returned builder.
        return AmitySocialClient.newCommentRepository().getComments().post(postId)
    }

    /**
     * This method is used to delete post
     *
     *
     * @return a completable
     *  1. On Complete
     *  2. On Error
     *
     * @startcode
     * AmitySocialClient.newPostRepository().deletePost(POST_ID)
     * @endcode
     */
    fun deletePost(postId: String): Completable {
        // Deletion runs only when the Completable is subscribed.
        return PostDeleteUseCase().execute(postId)
    }

    /**
     * This method is used to get community feeds as a builder.
     * To get community feeds, call [AmitySocialClient.newPostRepository] first.
     *
     * @startcode
     * AmitySocialClient.newPostRepository()
     * .getCommunityFeed("COMMUNITY ID")
     * @endcode
     *
     * @param communityId: the ID of the community.
     * @return a builder of [AmityCommunityFeedQuery]
     *
     */
    fun getCommunityFeed(communityId: String) =
        AmityCommunityFeedQuery.Builder(communityId)

    /**
     * This method is used to get user feeds as a builder.
     * To get user's feeds, call [AmitySocialClient.newPostRepository] first.
     *
     * @startcode
     * AmitySocialClient.newPostRepository()
     * .getUserFeed("USER ID")
     * @endcode
     *
     * @param userId: the ID of the user.
     * @return a builder of [AmityUserFeedQuery]
     *
     */
    fun getUserFeed(userId: String) = AmityUserFeedQuery.Builder(userId)

    /**
     * This method is used to get my feeds as a builder.
     * To get my feeds, call [AmitySocialClient.newPostRepository] first.
     *
     * @startcode
     * AmitySocialClient.newPostRepository()
     * .getMyFeed()
     * @endcode
     *
     * @return a builder of [AmityUserFeedQuery]
     *
     */
    fun getMyFeed() =
        AmityUserFeedQuery.Builder(AmityCoreClient.getUserId())

    /**
     * The global feed takes no options. Its Builder only produces an empty query.
     */
    fun getGlobalFeed() = AmityGlobalFeedQuery.Builder()


}
