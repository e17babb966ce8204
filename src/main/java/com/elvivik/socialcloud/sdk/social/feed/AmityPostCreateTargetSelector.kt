package com.elvivik.socialcloud.sdk.social.feed

/**
 * Selects the target feed of a new post: MyFeed, CommunityFeed or UserFeed.
 */
class AmityPostCreateTargetSelector {

    /**
     * Targeting post to add into the community.
     * @param communityId the community Id to be targeted.
     * @return builder of the post.
     */
    fun targetCommunity(communityId: String) = AmityCommunityFeedPostCreator(communityId)

    /**
     * Targeting post to add into the current user's feed.
     * @return builder of the post.
     */
    fun targetMe() = AmityMyFeedPostCreator()

    /**
     * Targeting post to add into other user's feed.
     * @param userId the user id to be targeted.
     * @return builder of the post.
     */
    fun targetUser(userId: String) = AmityUserFeedPostCreator(userId)
}
