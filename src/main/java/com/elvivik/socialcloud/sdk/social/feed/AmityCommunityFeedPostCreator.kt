/*
 * Starts post creation aimed at a community, passing COMMUNITY's API key and the id.
 */
package com.elvivik.socialcloud.sdk.social.feed

class AmityCommunityFeedPostCreator internal constructor(communityId: String) : AmityPostCreateDataTypeSelector(AmityPost.TargetType.COMMUNITY.getApiKey(), communityId)
