package com.elvivik.socialcloud.sdk.social.feed

import com.elvivik.socialcloud.sdk.AmityCoreClient

/**
 * Creates posts on the current user's own feed.
 */
class AmityMyFeedPostCreator internal constructor() : AmityPostCreateDataTypeSelector(AmityPost.TargetType.USER.getApiKey(), AmityCoreClient.getUserId())
