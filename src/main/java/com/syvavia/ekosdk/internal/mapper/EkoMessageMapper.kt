/*
 * Converts a stored message entity into the public AmityMessage by copying its fields, turning the
 * embedded sender entity into an AmityUser and resolving mention entries against the local user
 * database. map delegates to mapper, which calls mapEkoUser for the sender and mapMentionees for
 * mentions. mapMentionees calls getUser once for each mentioned id.
 */
package com.syvavia.ekosdk.internal.mapper

import com.elvivik.socialcloud.sdk.chat.message.AmityMessage
import com.elvivik.socialcloud.sdk.core.mention.AmityMentionType
import com.elvivik.socialcloud.sdk.core.mention.AmityMentionee
import com.elvivik.socialcloud.sdk.core.user.AmityUser
import com.syvavia.ekosdk.UserEntity
import com.syvavia.ekosdk.internal.EkoMessageEntity
import com.syvavia.ekosdk.internal.api.dto.EkoMentioneesDto
import com.syvavia.ekosdk.internal.data.UserDatabase
import com.syvavia.ekosdk.internal.repository.user.helper.UserRepositoryHelper

class EkoMessageMapper {

    /**
     * Looks the id up in the local user database and converts the row after attaching related
     * data. An id with no row gives null rather than an error.
     */
    private fun getUser(userId: String): AmityUser? {
        return UserDatabase.get().userDao().getByIdNow(userId)?.let {
            UserRepositoryHelper().attachDataAndMapToExternal(it)
        }
    }

    private fun mapEkoUser(user: UserEntity?): AmityUser? {
        return user?.let { EkoUserMapper().map(it) }
    }

    /**
     * Keeps the order of the DTO list. Each CHANNEL entry adds one CHANNEL mentionee, so two such
     * entries add two. Every other type, including unrecognised ones, adds one user mentionee per
     * id, and a null id list adds nothing. Example: [CHANNEL, USER(a, b)] gives [CHANNEL, USER(a),
     * USER(b)].
     */
    private fun mapMentionees(dto: List<EkoMentioneesDto>): List<AmityMentionee> {

        return mutableListOf<AmityMentionee>().also { mentioneeList ->
            dto.forEach { ekoMentioneesDto ->
                if (AmityMentionType.enumOf(ekoMentioneesDto.type) == AmityMentionType.CHANNEL) {
                    mentioneeList.add(AmityMentionee.CHANNEL)
                } else {
                    ekoMentioneesDto.userIds?.forEach { userId ->
                        mentioneeList.add(AmityMentionee.USER(userId, getUser(userId)))
                    }
                }
            }

        }
    }

    private fun mapper(entity: EkoMessageEntity): AmityMessage {
        // Arguments are positional and must stay in the constructor's order. The sender is null
        // when the entity has no user.
        return AmityMessage(
                entity.messageId,
                entity.channelId,
                entity.userId,
                entity.parentId,
                entity.channelSegment,
                entity.childrenNumber,
                entity.editedAt,
                entity.isDeleted,
                entity.readByCount,
                entity.flagCount,
                entity.getTags(),
                entity.myReactions,
                entity.reactions,
                entity.reactionCount,
                mapEkoUser(entity.user),
                entity.dataType,
                entity.rawData,
                entity.syncState,
                entity.createdAt,
                entity.updatedAt,
                entity.metadata,
                mentionees = mapMentionees(entity.mentionees)
        )
    }

    fun map(entity: EkoMessageEntity): AmityMessage {
        return mapper(entity)
    }
}
