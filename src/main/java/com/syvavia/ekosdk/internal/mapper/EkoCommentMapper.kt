/*
 * Turns a stored comment entity into the public AmityComment, filling nullable fields through
 * NullDefaults and resolving related data along the way. Latest replies are mapped through
 * mapList, which reuses mapper, so a reply tree is converted recursively to whatever depth the
 * entity holds. Mentioned users are looked up in the user database one id at a time on the calling
 * thread, and the author is mapped with a new EkoUserMapper.
 */
package com.syvavia.ekosdk.internal.mapper

import com.elvivik.socialcloud.sdk.core.mention.AmityMentionType
import com.elvivik.socialcloud.sdk.core.mention.AmityMentionee
import com.elvivik.socialcloud.sdk.core.user.AmityUser
import com.elvivik.socialcloud.sdk.social.comment.AmityComment
import com.syvavia.core.utils.NullDefaults
import com.syvavia.ekosdk.UserEntity
import com.syvavia.ekosdk.internal.api.dto.EkoMentioneesDto
import com.syvavia.ekosdk.internal.data.UserDatabase
import com.syvavia.ekosdk.internal.data.model.AmityReactionMap
import com.syvavia.ekosdk.internal.entity.CommentEntity
import com.syvavia.ekosdk.internal.repository.user.helper.UserRepositoryHelper
import com.google.common.collect.FluentIterable

class EkoCommentMapper {
    private fun mapEkoUser(entity: UserEntity?): AmityUser? = entity?.let { EkoUserMapper().map(entity) }

    /**
     * Returns null when the id is not in the local user table; otherwise the helper attaches
     * related data and maps the row to the external user.
     */
    private fun getUser(userId: String): AmityUser? {
        val pair = UserDatabase.get().userDao().getByIdNow(userId)
        return if (pair != null) UserRepositoryHelper().attachDataAndMapToExternal(pair) else null
    }

    private fun mapMentionees(ekoUsers: List<EkoMentioneesDto>): List<AmityMentionee> {
        val mentionees = mutableListOf<AmityMentionee>()
        // Only USER mentionees are kept. Example: [USER with ids a, b; another type with c] gives
        // two mentionees, a and b, each carrying a user or null if not stored locally; a null
        // userIds list adds nothing and duplicate ids stay.
        val mentioneeByUser: List<EkoMentioneesDto> = ekoUsers.filter {
            AmityMentionType.enumOf(it.type) == AmityMentionType.USER
        }
        mentioneeByUser.forEach {
            val userIds = it.userIds
            userIds?.forEach { userId: String ->
                mentionees.add(AmityMentionee.USER(userId, getUser(userId)))
            }
        }
        return mentionees
    }

    private fun mapper(commentEntity: CommentEntity): AmityComment {
        // Arguments are positional and must follow AmityComment's constructor order; missing
        // reactions become a new empty AmityReactionMap and a missing sync state counts as SYNCED.
        return AmityComment(
            commentEntity.commentId,
            NullDefaults.stringOrEmpty(commentEntity.referenceType),
            NullDefaults.stringOrEmpty(commentEntity.referenceId),
            NullDefaults.stringOrEmpty(commentEntity.userId),
            commentEntity.parentId,
            commentEntity.rootId,
            NullDefaults.stringOrEmpty(commentEntity.dataType),
            commentEntity.data,
            NullDefaults.jsonOrEmpty(commentEntity.metadata),
            NullDefaults.intOrZero(commentEntity.childrenNumber),
            mapList(commentEntity.getLatestReplies()),
            NullDefaults.intOrZero(commentEntity.flagCount),
            commentEntity.myReactions,
            NullDefaults.intOrZero(commentEntity.reactionCount),
            commentEntity.reactions ?: AmityReactionMap(),
            NullDefaults.booleanOrFalse(commentEntity.isDeleted),
            commentEntity.editedAt,
            commentEntity.createdAt,
            commentEntity.updatedAt,
            commentEntity.syncState ?: AmityComment.State.SYNCED.stateName,
            mapMentionees(commentEntity.mentionees),
            mapEkoUser(commentEntity.getUser()),
            commentEntity.path
        )
    }

    fun map(commentEntity: CommentEntity): AmityComment {
        return mapper(commentEntity)
    }

    fun mapList(commentEntityList: List<CommentEntity>): List<AmityComment> {
        // Keeps input order and returns the immutable list that FluentIterable.toList builds.
        return FluentIterable.from(commentEntityList)
            .transform<AmityComment> { it?.let { entity -> mapper(entity) } }
            .toList()
    }
}
