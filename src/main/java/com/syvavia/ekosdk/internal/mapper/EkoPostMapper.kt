/*
 * Converts a stored post entity into the public AmityPost, including its latest comments, its
 * child posts and its user mentions. map delegates to mapper, which passes the comments to
 * EkoCommentMapper. Children are mapped by calling mapper again through mapList, so nested
 * children are converted at any depth. Mentioned user ids are resolved through getUser against the
 * local user database.
 */
package com.syvavia.ekosdk.internal.mapper

import com.elvivik.socialcloud.sdk.core.mention.AmityMentionType
import com.elvivik.socialcloud.sdk.core.mention.AmityMentionee
import com.elvivik.socialcloud.sdk.core.user.AmityUser
import com.elvivik.socialcloud.sdk.social.comment.AmityComment
import com.elvivik.socialcloud.sdk.social.feed.AmityPost
import com.syvavia.core.utils.NullDefaults
import com.syvavia.ekosdk.internal.PostEntity
import com.syvavia.ekosdk.internal.api.dto.EkoMentioneesDto
import com.syvavia.ekosdk.internal.data.UserDatabase
import com.syvavia.ekosdk.internal.entity.CommentEntity
import com.syvavia.ekosdk.internal.repository.user.helper.UserRepositoryHelper
import com.google.common.collect.FluentIterable

class EkoPostMapper {

    /**
     * Returns null when the local database has no row for the id, so the mentionee then carries
     * only the id.
     */
    private fun getUser(userId: String): AmityUser? {
        return UserDatabase.get().userDao().getByIdNow(userId)?.let {
            UserRepositoryHelper().attachDataAndMapToExternal(it)
        }
    }

    private fun mapComment(items: List<CommentEntity>): List<AmityComment> {
        return EkoCommentMapper().mapList(items)
    }

    /**
     * Maps each child post in order through mapper, so each child's own children are converted as
     * well.
     */
    private fun mapList(items: List<PostEntity>): List<AmityPost> {
        return FluentIterable.from(items)
                .transform<AmityPost> { entity -> entity?.let { mapper(it) } }
                .toList()

    }

    /**
     * Keeps only USER entries and drops CHANNEL and unrecognised types, which differs from the
     * message mapper. Each id becomes one mentionee in list order, and a null id list adds
     * nothing. Example: [CHANNEL, USER(a)] gives [USER(a)].
     */
    private fun mapMentionees(dto: List<EkoMentioneesDto>): List<AmityMentionee> {

        return mutableListOf<AmityMentionee>().also { mentioneeList ->
            dto.forEach { ekoMentioneesDto ->
                if (AmityMentionType.enumOf(ekoMentioneesDto.type) == AmityMentionType.USER) {
                    ekoMentioneesDto.userIds?.forEach { userId ->
                        mentioneeList.add(AmityMentionee.USER(userId, getUser(userId)))
                    }
                }
            }

        }
    }

    private fun mapper(entity: PostEntity): AmityPost {
        // Arguments are positional and must follow the constructor's order. A missing data type
        // becomes an empty string, and comments and children are mapped before the post is built.
        return AmityPost(
                entity.postId,
                entity.getPostTarget(),
                entity.parentPostId,
                NullDefaults.stringOrEmpty(entity.postedUserId),
                entity.sharedUserId,
                entity.postDataType ?: "",
                entity.rawData,
                entity.metadata,
                entity.sharedCount,
                entity.myReactions,
                entity.getReactions(),
                entity.reactionCount,
                entity.commentCount,
                entity.flagCount,
                mapComment(entity.getLatestComments()),
                mapList(entity.getChildren()),
                entity.getPostedUser(),
                entity.getSharedUser(),
                entity.isSharedPost,
                entity.isDeleted,
                entity.getCommunityFeedType(),
                mapMentionees(entity.mentionees),
                entity.editedAt,
                entity.createdAt,
                entity.updatedAt,
                entity.path
        )
    }

    fun map(entity: PostEntity): AmityPost {
        return mapper(entity)
    }
}
