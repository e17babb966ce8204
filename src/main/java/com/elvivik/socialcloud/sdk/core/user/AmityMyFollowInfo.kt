/*
 * Holds the follower, following and pending counts of follow info.
 */
package com.elvivik.socialcloud.sdk.core.user

data class AmityMyFollowInfo(val followerCount: Int, val followingCount: Int, val pendingCount: Int)
