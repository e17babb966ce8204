/*
 * Builds the public AmityPoll from a stored poll entity by copying fields in constructor order and
 * converting the answer type and status strings with their fromApiKey lookups; map delegates to
 * mapper.
 */
package com.syvavia.ekosdk.internal.mapper

import com.elvivik.socialcloud.sdk.social.feed.AmityPoll
import com.syvavia.ekosdk.internal.entity.PollEntity

class EkoPollMapper {

    private fun mapper(entity: PollEntity): AmityPoll {
        return AmityPoll(
            entity.pollId,
            entity.userId,
            entity.question,
            entity.answers,
            AmityPoll.AnswerType.fromApiKey(entity.answerType),
            AmityPoll.Status.fromApiKey(entity.status),
            entity.closedAt,
            entity.isDeleted,
            entity.isVoted,
            entity.createdAt,
            entity.updatedAt
        )
    }

    fun map(entity: PollEntity): AmityPoll {
        return mapper(entity)
    }
}
