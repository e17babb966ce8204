/*
 * Fills a PostEntity with related records read synchronously from the local UserDatabase, then
 * maps it to AmityPost through EkoPostMapper. The related records are the posting and shared
 * users, the latest comments, the child posts, the attachment file, the target community or user
 * with the poster's membership, and the current user's reaction names. attachDataToEkoPost runs
 * one private setter per kind of record on the same entity and returns that entity. Child posts go
 * back through attachDataToEkoPost, so nested posts are filled recursively. User, community and
 * membership records pass through their own repository helpers before they are stored on the post.
 */
package com.syvavia.ekosdk.internal.repository.post.helper

import com.elvivik.socialcloud.sdk.core.reaction.ReactionReferenceType
import com.elvivik.socialcloud.sdk.social.feed.AmityPost
import com.syvavia.ekosdk.internal.PostEntity
import com.syvavia.ekosdk.internal.data.UserDatabase
import com.syvavia.ekosdk.internal.mapper.EkoPostMapper
import com.syvavia.ekosdk.internal.repository.comment.helper.CommentRepositoryHelper
import com.syvavia.ekosdk.internal.repository.community.helper.CommunityMembershipRepositoryHelper
import com.syvavia.ekosdk.internal.repository.community.helper.CommunityRepositoryHelper
import com.syvavia.ekosdk.internal.repository.user.helper.UserRepositoryHelper

class PostRepositoryHelper {

    /**
     * The entity is changed and returned as is. Most setters leave their field as it was when
     * their lookup finds nothing.
     */
    fun attachDataToEkoPost(input: PostEntity): PostEntity {
        setPostedUser(input)
        setSharedUser(input)
        setLatestComments(input)
        setChildren(input)
        setFile(input)
        setTarget(input)
        setMyReactions(input)
        return input
    }

    fun mapToExternalModel(input: PostEntity): AmityPost {
        return EkoPostMapper().map(input)
    }

    private fun setPostedUser(entity: PostEntity) {
        UserDatabase.get().userDao().getByIdNow(entity.postedUserId)?.let { postedUser ->
            UserRepositoryHelper().attachDataAndMapToExternal(postedUser)
            entity.setPostedUser(postedUser)
        }
    }

    private fun setSharedUser(entity: PostEntity) {
        val userDao = UserDatabase.get().userDao()
        // Only shared posts look up sharedUserId, so the shared user of any other post is not
        // touched.
        if (entity.isSharedPost) {
            userDao.getByIdNow(entity.sharedUserId)?.let { sharedUser ->
                UserRepositoryHelper().attachDataAndMapToExternal(sharedUser)
                entity.setSharedUser(sharedUser)
            }
        }
    }

    private fun setLatestComments(entity: PostEntity) {
        val commentDao = UserDatabase.get().commentDao()
        // A post whose commentCount is zero or below skips the comment query entirely.
        if (entity.commentCount > 0) {
            commentDao.getLatestComments(entity.postId)?.let { comments ->
                val commentRepositoryHelper = CommentRepositoryHelper()
                comments.map { commentRepositoryHelper.attachDataToEkoComment(it) }
                entity.setLatestComments(comments)
            }
        }
    }

    private fun setChildren(entity: PostEntity) {
        // Returns null when childPostIds is null or empty, and setChildren then leaves the
        // children unset.
        fun getSortedChildrenPostsByIds(): List<PostEntity>? {
            val postDao = UserDatabase.get().postDao()
            entity.childPostIds?.takeIf { it.isNotEmpty() }?.let { childPostIds ->
                postDao.getByIdsNow(entity.childPostIds).let { children ->
                    // keep the children in the order of childPostIds
                    val order = childPostIds.withIndex().associate { it.value to it.index }
                    // The DAO's row order is replaced by each row's position in childPostIds: ids
                    // [b, a] give order {b=0, a=1}, so rows [a, b] become [b, a]. Each child is
                    // then filled through attachDataToEkoPost, which recurses into that child's
                    // own children.
                    return children.sortedBy { order[it.postId] }.map { attachDataToEkoPost(it) }
                }
            }
            return null
        }
        getSortedChildrenPostsByIds()?.let { childrenPosts ->
            entity.setChildren(childrenPosts)
        }
    }

    private fun setFile(entity: PostEntity) {
        // Only attachment data types carry a file. The key that holds the file id in the post's
        // data depends on the data type, through sealedOf(...).getFileIdKey().
        if (AmityPost.DataType.isAttachmentType(entity.postDataType)) {
            val fileDao = UserDatabase.get().fileDao()
            fileDao.getByIdNow(
                entity.data?.get(AmityPost.DataType.sealedOf(entity.postDataType).getFileIdKey())?.asString
            )?.let { file ->
                entity.file = file
            }
        }
    }

    private fun setTarget(entity: PostEntity) {
        // For a community target, the community and the poster's membership in it (keyed by
        // targetId and postedUserId) are looked up separately, so either can be set without the
        // other. Other target types change nothing.
        when (AmityPost.TargetType.enumOf(entity.targetType)) {
            AmityPost.TargetType.COMMUNITY -> {
                UserDatabase.get().communityDao().getByIdNow(entity.targetId)?.let { targetCommunity ->
                    CommunityRepositoryHelper.attachDataToCommunity(targetCommunity)
                    entity.setTargetCommunity(targetCommunity)
                }
                UserDatabase.get().communityMembershipDao().getByCommunityIdAndUserIdNow(entity.targetId, entity.postedUserId)?.let { postedMember ->
                    CommunityMembershipRepositoryHelper.attachDataToCommunityMembership(
                        postedMember
                    )
                    entity.setPostedMember(postedMember)
                }
            }
            AmityPost.TargetType.USER -> {
                UserDatabase.get().userDao().getByIdNow(entity.targetId)?.let { targetUser ->
                    UserRepositoryHelper().attachDataAndMapToExternal(targetUser)
                    entity.setTargetUser(targetUser)
                }
            }
            else -> {
            }
        }
    }

    private fun setMyReactions(entity: PostEntity) {
        // Keeps only the reaction names for this post. myReactions is assigned even when the list
        // is empty, which replaces any earlier value.
        UserDatabase.get().reactionDao().getAllMyReactionsByReferenceTypeAndReferenceIdNow(ReactionReferenceType.POST.value, entity.postId).map {
            it.reactionName
        }.let {
            entity.myReactions = it
        }
    }

}
