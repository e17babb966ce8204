/*
 * Converts a stored reaction entity into the public AmityReaction through positional constructor
 * arguments, so their order must match that constructor.
 */
package com.syvavia.ekosdk.internal.mapper

import com.elvivik.socialcloud.sdk.core.reaction.AmityReaction
import com.syvavia.core.utils.NullDefaults
import com.syvavia.ekosdk.internal.data.model.EkoReactionEntity

class AmityReactionMapper {
    private fun mapper(reactionEntity: EkoReactionEntity): AmityReaction {
        // Only the display name is routed through NullDefaults; every other field is passed as
        // stored.
        return AmityReaction(
            reactionEntity.reactionId,
            reactionEntity.referenceType,
            reactionEntity.referenceId,
            reactionEntity.reactionName,
            reactionEntity.userId,
            NullDefaults.stringOrEmpty(reactionEntity.userDisplayName),
            reactionEntity.createdAt
        )
    }

    fun map(entity: EkoReactionEntity): AmityReaction {
        return mapper(entity)
    }
}
