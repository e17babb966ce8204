package com.elvivik.socialcloud.sdk.core.user

/**
 * A follow relation between two users and its status.
 */
data class AmityFollowRelationship(
    val sourceUser: AmityUser?,
    val targetUser: AmityUser?,
    val status: AmityFollowStatus
)
