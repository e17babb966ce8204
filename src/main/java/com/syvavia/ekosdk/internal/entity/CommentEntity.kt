/*
 * Holds one comment as stored locally: its place in a thread through parent, root and path, the
 * reference it is attached to, its JSON content and metadata, counters, reactions, edit and delete
 * state, sync state and mentions. The author, the latest replies and the current user's reactions
 * live in body properties that are set after construction. Equality and hashing are overridden to
 * cover the constructor fields except syncState, so a comment that differs only in sync state
 * compares equal. getRawData exposes the content JSON tagged with the comment id.
 */
package com.syvavia.ekosdk.internal.entity

import com.elvivik.socialcloud.sdk.social.comment.AmityComment
import com.syvavia.ekosdk.EkoObject
import com.syvavia.ekosdk.UserEntity
import com.syvavia.ekosdk.internal.api.dto.EkoMentioneesDto
import com.syvavia.ekosdk.internal.data.model.AmityReactionMap
import com.google.common.base.MoreObjects
import com.google.common.base.Objects
import com.google.gson.JsonObject
import org.amity.types.ObjectId
import org.joda.time.DateTime

/**
 * Because this is a data class, copy() carries over only these constructor properties, and the
 * body properties user, latestReplies and myReactions come back at their defaults on the copy.
 */
data class CommentEntity(
    var commentId: String = ObjectId.get().toHexString(),
    var path: String = "",
    var referenceType: String? = null,
    var referenceId: String? = null,
    var userId: String? = null,
    var parentId: String? = null,
    var rootId: String? = null,
    var dataType: String? = null,
    var data: JsonObject? = null,
    var metadata: JsonObject? = null,
    var childrenNumber: Int? = 0,
    var flagCount: Int? = 0,
    var reactions: AmityReactionMap? = AmityReactionMap(),
    var reactionCount: Int = 0,
    var isDeleted: Boolean? = false,
    var editedAt: DateTime? = null,
    var syncState: String? = AmityComment.State.SYNCED.stateName,
    var mentionees: List<EkoMentioneesDto> = emptyList()
) : EkoObject() {

    override fun getId(): String {
        return commentId
    }

    private var user: UserEntity? = null
    /**
     * Holds nested comments of the same type; they take no part in equality, so replacing them
     * leaves equals and hashCode unchanged.
     */
    private var latestReplies: List<CommentEntity> = emptyList()
    var myReactions: List<String> = emptyList()

    fun getUser(): UserEntity? {
        return user
    }

    fun setUser(user: UserEntity) {
        this.user = user
    }

    fun getLatestReplies(): List<CommentEntity> {
        return latestReplies
    }

    fun setLatestReplies(commentEntity: List<CommentEntity>) {
        latestReplies = commentEntity
    }

    /**
     * data and metadata are compared as Gson JsonObjects, which match by content, so two entities
     * parsed from the same JSON compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other === this) return true

        val entity = other as? CommentEntity
        return entity != null && commentId == entity.commentId
                && path == entity.path
                && referenceType == entity.referenceType
                && referenceId == entity.referenceId
                && userId == entity.userId
                && parentId == entity.parentId
                && rootId == entity.rootId
                && dataType == entity.dataType
                && data == entity.data
                && metadata == entity.metadata
                && childrenNumber == entity.childrenNumber
                && flagCount == entity.flagCount
                && reactions == entity.reactions
                && reactionCount == entity.reactionCount
                && isDeleted == entity.isDeleted
                && editedAt == entity.editedAt
                && mentionees == entity.mentionees
    }

    /**
     * Hashes exactly the fields compared in equals, which keeps the two consistent.
     */
    override fun hashCode(): Int {
        return Objects.hashCode(
            commentId,
            path,
            referenceType,
            referenceId,
            userId,
            parentId,
            rootId,
            dataType,
            data,
            metadata,
            childrenNumber,
            flagCount,
            reactions,
            reactionCount,
            isDeleted,
            editedAt,
            mentionees
        )
    }

    /**
     * Fields are added only when the helper is non-null, and the returned text always comes from
     * the superclass.
     */
    override fun internalToString(toStringHelper: MoreObjects.ToStringHelper?): String {
        if (toStringHelper != null) {
            run { toStringHelper.add("commentId", commentId) }
            run { toStringHelper.add("path", path) }
            run { toStringHelper.add("referenceType", referenceType) }
            run { toStringHelper.add("referenceId", referenceId) }
            run { toStringHelper.add("userId", userId) }
            run { toStringHelper.add("parentId", parentId) }
            run { toStringHelper.add("rootId", rootId) }
            run { toStringHelper.add("dataType", dataType) }
            run { toStringHelper.add("childrenNumber", childrenNumber) }
            run { toStringHelper.add("data", data) }
            run { toStringHelper.add("metadata", metadata) }
            run { toStringHelper.add("flagCount", flagCount) }
            run { toStringHelper.add("reactions", reactions) }
            run { toStringHelper.add("reactionCount", reactionCount) }
            run { toStringHelper.add("editedAt", editedAt) }
            run { toStringHelper.add("syncState", syncState) }
            run { toStringHelper.add("mentionees", mentionees) }


        }

        return super.internalToString(toStringHelper)
    }

    // Returns the comment data (or a new object) tagged with the comment id
    fun getRawData(): JsonObject {
        // When data exists it is modified in place, so the stored JSON keeps the commentId
        // property afterwards. When data is null, a new object holding only commentId is returned
        // and data stays null.
        val commentData = data ?: JsonObject()
        // addProperty replaces any existing commentId, so repeated calls leave a single entry:
        // {"text":"hi"} becomes {"text":"hi","commentId":id}.
        commentData.addProperty("commentId", commentId)

        return commentData
    }
}
