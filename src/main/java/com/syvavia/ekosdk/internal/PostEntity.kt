/*
 * Holds one feed post as a mutable entity: scalar ids and counters are public, and the linked
 * community, users, membership, child posts and latest comments are kept as private internal
 * entities. Getters turn the linked entities into public SDK objects on every call by building a
 * new mapper and mapping again. Unset lists and reactions come back as empty values instead of
 * null. getPostTarget chooses a community or a user target from the targetType string. equals and
 * hashCode cover only the scalar fields, so a post's linked objects never affect equality.
 */
package com.syvavia.ekosdk.internal

import android.text.TextUtils
import com.elvivik.socialcloud.sdk.core.user.AmityUser
import com.elvivik.socialcloud.sdk.social.community.AmityCommunity
import com.elvivik.socialcloud.sdk.social.community.AmityCommunityMember
import com.elvivik.socialcloud.sdk.social.feed.AmityFeedType
import com.elvivik.socialcloud.sdk.social.feed.AmityPost
import com.elvivik.socialcloud.sdk.socket.util.EkoGson
import com.syvavia.ekosdk.EkoObject
import com.syvavia.ekosdk.FlaggedEkoObject
import com.syvavia.ekosdk.UserEntity
import com.syvavia.ekosdk.internal.api.dto.EkoMentioneesDto
import com.syvavia.ekosdk.internal.data.model.AmityReactionMap
import com.syvavia.ekosdk.internal.entity.CommentEntity
import com.syvavia.ekosdk.internal.entity.CommunityEntity
import com.syvavia.ekosdk.internal.entity.CommunityMembershipEntity
import com.syvavia.ekosdk.internal.mapper.EkoCommunityMapper
import com.syvavia.ekosdk.internal.mapper.EkoCommunityMembershipMapper
import com.syvavia.ekosdk.internal.mapper.EkoUserMapper
import com.google.common.base.MoreObjects
import com.google.gson.JsonObject
import org.amity.types.ObjectId
import org.joda.time.DateTime
import java.util.Objects

open class PostEntity : EkoObject(),
        FlaggedEkoObject {
    var postId: String
    var path: String
    var parentPostId: String? = null
    var postedUserId: String? = null
    var sharedUserId: String? = null
    var metadata: JsonObject? = null
    var sharedCount: Int = 0
    /**
     * Stays null until setReactions; getReactions then hands out a new empty map on each call, and
     * changes to that map are not stored here.
     */
    private var reactions: AmityReactionMap? = null
    var reactionCount: Int = 0
    var commentCount: Int = 0
    var flagCount: Int = 0
    var editedAt: DateTime? = null
    var isDeleted: Boolean = false
    var targetType: String? = null
    var targetId: String? = null
    var data: JsonObject? = null
    var postDataType: String? = null
    var childPostIds = listOf<String>()

    /**
     * Null until setChildren is called; getChildren reports that case as an empty list.
     */
    private var childPosts: List<PostEntity>? = null
    var feedType: String

    private var latestComments: List<CommentEntity>? = null
    var myReactions = listOf<String>()
    var file: EkoFileEntity? = null

    /**
     * Stored unmapped; getTargetCommunity maps it on each call, so each call returns a new
     * AmityCommunity.
     */
    private var targetCommunity: CommunityEntity? = null

    private var targetUser: UserEntity? = null

    private var postedUser: UserEntity? = null
    private var postedMember: CommunityMembershipEntity? = null
    private var sharedUser: UserEntity? = null
    var mentionees = listOf<EkoMentioneesDto>()

    init {
        // A fresh ObjectId gives every new post its own postId, and feedType starts as PUBLISHED's
        // apiKey.
        postId = ObjectId.get().toHexString()
        path = ""
        feedType = AmityFeedType.PUBLISHED.apiKey
    }

    fun getChildren(): List<PostEntity> = childPosts ?: listOf()

    fun setChildren(childPosts: List<PostEntity> ) {
        this.childPosts = childPosts
    }

    fun getCommunityFeedType(): AmityFeedType = AmityFeedType.enumOf(feedType!!)

    override fun getId(): String {
        return postId
    }

    /**
     * Always reports false, whatever flagCount holds.
     */
    override fun isFlaggedByMe(): Boolean {
        return false
    }

    fun getLatestComments(): List<CommentEntity> = latestComments ?: listOf()

    fun setLatestComments(latestComments: List<CommentEntity> ) {
        this.latestComments = latestComments
    }

    fun getPostTarget(): AmityPost.Target {
        // The when covers exactly the two TargetType values, so any other kind of target must be
        // added here too.
        val targetType = AmityPost.TargetType.enumOf(targetType)
        return when (targetType) {
            // The community and member parts are null when their setters were never called or were
            // given null.
            AmityPost.TargetType.COMMUNITY -> AmityPost.Target.COMMUNITY(getTargetCommunity(), getPostedMember())
            AmityPost.TargetType.USER -> AmityPost.Target.USER(getTargetUser())
        }
    }

    private fun getPostedMember(): AmityCommunityMember? =
            postedMember?.let { EkoCommunityMembershipMapper().map(it)}

    fun setPostedMember(postedMember: CommunityMembershipEntity?) {
        this.postedMember = postedMember
    }

    private fun getTargetCommunity(): AmityCommunity? = targetCommunity?.let { EkoCommunityMapper().map(it)}

    fun setTargetCommunity(targetCommunity: CommunityEntity?) {
        this.targetCommunity = targetCommunity
    }

    private fun getTargetUser(): AmityUser? = targetUser?.let { EkoUserMapper().map(it) }

    /**
     * Unlike the other linked setters, this one takes a non-null user, so a target user cannot be
     * cleared through it once set.
     */
    fun setTargetUser(user: UserEntity ) {
        targetUser = user
    }

    /**
     * Maps through a new EkoUserMapper each time, so repeated calls return separate AmityUser
     * objects.
     */
    fun getPostedUser(): AmityUser? = postedUser?.let { EkoUserMapper().map(it) }

    fun setPostedUser(postedUser: UserEntity?) {
        this.postedUser = postedUser
    }

    val rawData: JsonObject?
        get() {
            // Changes the stored data in place: each read sets postId again and, when file is set,
            // replaces "file" with its EkoGson tree. A null data object stays null.
            return data?.apply {
                addProperty("postId", postId)
                file?.let {
                    add("file", EkoGson.get().toJsonTree(file))
                }
            } ?: data
        }

    fun getReactions(): AmityReactionMap = reactions ?: AmityReactionMap()

    fun setReactions(reactions: AmityReactionMap?) {
        this.reactions = reactions
    }

    fun getSharedUser(): AmityUser? {
        return sharedUser?.let {
            EkoUserMapper().map(it)
        }
    }

    fun setSharedUser(sharedUser: UserEntity?) {
        this.sharedUser = sharedUser
    }

    val isSharedPost: Boolean
        get() = !TextUtils.isEmpty(sharedUserId)

    /**
     * Compares the same fields as hashCode, without calling EkoObject's equals. postDataType,
     * file, myReactions and all linked entities are left out.
     */
    override fun equals(obj: Any?): Boolean {
        if (obj == null) return false
        if (obj === this) return true
        // A safe cast, so an object of any other type compares unequal instead of throwing.
        val otherPost = obj as? PostEntity
        return (otherPost != null &&
                this.postId == otherPost.postId &&
                this.path == otherPost.path &&
                this.parentPostId == otherPost.parentPostId &&
                this.postedUserId == otherPost.postedUserId &&
                this.sharedUserId == otherPost.sharedUserId &&
                this.metadata == otherPost.metadata &&
                this.sharedCount == otherPost.sharedCount &&
                this.reactions == otherPost.reactions &&
                this.reactionCount == otherPost.reactionCount &&
                this.commentCount == otherPost.commentCount &&
                this.flagCount == otherPost.flagCount &&
                this.editedAt == otherPost.editedAt &&
                this.isDeleted == otherPost.isDeleted &&
                this.targetType == otherPost.targetType &&
                this.targetId == otherPost.targetId &&
                this.data == otherPost.data &&
                this.childPostIds == otherPost.childPostIds &&
                this.feedType == otherPost.feedType &&
                this.mentionees == otherPost.mentionees)
    }

    override fun hashCode(): Int {
        return Objects.hash(postId, path, parentPostId, postedUserId, sharedUserId, metadata, sharedCount, reactions, reactionCount, commentCount, flagCount, editedAt, isDeleted, targetType, targetId, data, childPostIds, feedType, mentionees)
    }

    override fun internalToString(toStringHelper: MoreObjects.ToStringHelper?): String {
        // run yields the result of the last add, which is the same helper in Guava's builder, so
        // the whole chain reaches super. If the helper is null, super receives null, and the final
        // !! throws when super returns null.
        return toStringHelper?.run {
            add("postId", postId)
            add("path", path)
            add("parentPostId", parentPostId)
            add("postedUserId", postedUserId)
            add("sharedUserId", sharedUserId)
            add("metadata", metadata)
            add("sharedCount", sharedCount)
            add("reactions", reactions)
            add("reactionCount", reactionCount)
            add("commentCount", commentCount)
            add("flagCount", flagCount)
            add("editedAt", editedAt)
            add("isDeleted", isDeleted)
            add("targetType", targetType)
            add("targetId", targetId)
            add("data", data)
            add("childPostIds", childPostIds)
            add("feedType", feedType)
            add("mentionees", mentionees)
        }.let {
            super.internalToString(it)
        }!!
    }

}
