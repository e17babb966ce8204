/*
 * Picks what a post query targets and returns the matching Builder. The target is a community id,
 * a given user id, or the id that AmityCoreClient reports at call time.
 */
package com.elvivik.socialcloud.sdk.social.post

import com.elvivik.socialcloud.sdk.AmityCoreClient

class AmityPostQueryTargetSelector internal constructor() {

    fun targetCommunity(communityId: String): AmityCommunityPostQuery.Builder {
        return AmityCommunityPostQuery.Builder(communityId)
    }

    fun targetMe(): AmityUserPostQuery.Builder {
        return AmityUserPostQuery.Builder(AmityCoreClient.getUserId())
    }

    fun targetUser(userId: String): AmityUserPostQuery.Builder {
        return AmityUserPostQuery.Builder(userId)
    }
}
