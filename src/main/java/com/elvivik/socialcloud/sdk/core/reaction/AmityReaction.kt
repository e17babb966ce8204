/*
 * Holds one reaction record and maps its reference type text to an enum.
 */
package com.elvivik.socialcloud.sdk.core.reaction

import org.joda.time.DateTime

/**
 * One user's reaction on a message, post or comment.
 */
data class AmityReaction(
        val reactionId: String?,
        val referenceType: String?,
        val referenceId: String?,
        val reactionName: String?,
        val userId: String?,
        val userDisplayName: String,
        val createdAt: DateTime?
) {
    /**
     * Null or unknown text falls back to MESSAGE; "comment" gives COMMENT.
     */
    fun getReferenceTypeEnum(): ReactionReferenceType = ReactionReferenceType.enumOf(referenceType)
}
