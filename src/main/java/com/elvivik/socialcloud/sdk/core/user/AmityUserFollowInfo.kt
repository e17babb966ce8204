/*
 * Follow status of a user plus its following and follower counts.
 */
package com.elvivik.socialcloud.sdk.core.user

data class AmityUserFollowInfo(val status: AmityFollowStatus, val followingCount: Int, val followerCount: Int)
