package com.elvivik.socialcloud.sdk.social.feed

/**
 * Post creator targeting a user's feed.
 *
 * @param userId the id of the user whose feed is targeted.
 */
class AmityUserFeedPostCreator internal constructor(userId : String) : AmityPostCreateDataTypeSelector(AmityPost.TargetType.USER.getApiKey(), userId)
