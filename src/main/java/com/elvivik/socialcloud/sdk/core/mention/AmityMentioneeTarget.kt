package com.elvivik.socialcloud.sdk.core.mention

/**
 * One mention entry sent with a message, post or comment: its type and the mentioned user ids.
 */
data class AmityMentioneeTarget(val type: String, val userIds: List<String>? = null)
