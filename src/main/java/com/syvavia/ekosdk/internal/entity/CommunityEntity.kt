/*
 * Holds one community's state as mutable properties, and exposes its id, tags and category ids
 * through the EkoObject, CategoryEkoObject and TaggedEkoObject contracts. Equality and hashing are
 * built from the same eighteen fields, so two instances match exactly when those fields match. The
 * fields mid, avatarFile, user, categories and editedAt are carried but ignored by both. Debug
 * text is produced by adding the fields to the shared helper before handing it to the superclass.
 */
package com.syvavia.ekosdk.internal.entity

import com.elvivik.socialcloud.sdk.core.AmityTags
import com.syvavia.ekosdk.CategoryEkoObject
import com.syvavia.ekosdk.EkoCategoryIds
import com.syvavia.ekosdk.EkoObject
import com.syvavia.ekosdk.TaggedEkoObject
import com.syvavia.ekosdk.UserEntity
import com.syvavia.ekosdk.community.category.CommunityCategoryEntity
import com.syvavia.ekosdk.internal.EkoFileEntity
import com.google.common.base.MoreObjects
import com.google.common.base.Objects
import com.google.gson.JsonObject
import org.amity.types.ObjectId
import org.joda.time.DateTime

open class CommunityEntity : EkoObject(), CategoryEkoObject, TaggedEkoObject {

    /**
     * Each new instance starts with a freshly generated ObjectId hex string, so an entity built
     * before its id is assigned still has a non-empty id; loaded data is expected to overwrite it.
     */
    var communityId: String = ObjectId.get().toHexString()
    var mid = ""
    var path = ""
    var channelId: String? = null
    var userId: String? = null
    var displayName: String? = null
    var description: String? = null
    var avatarFileId: String? = null
    var avatarFile: EkoFileEntity? = null
    /**
     * These flags and counters are nullable but default to false or 0 rather than null. Because
     * equals compares them with ==, two nulls match each other but do not match false or 0.
     */
    var isOfficial: Boolean? = false
    var isPublic: Boolean? = false
    var onlyAdminCanPost: Boolean? = false
    /**
     * The explicit getTags override below serves TaggedEkoObject. The field itself is non-null and
     * starts as an empty AmityTags.
     */
    private var tags: AmityTags = AmityTags()
    var metadata: JsonObject? = null
    var postsCount: Int? = 0
    var membersCount: Int? = 0
    var isJoined: Boolean? = false
    var user: UserEntity? = null
    var isDeleted: Boolean? = false
    var needApprovalOnPostCreation: Boolean? = false
    private var categoryIds: EkoCategoryIds = EkoCategoryIds()
    /**
     * Null until setCategories is called. The resolved category objects take no part in equals,
     * hashCode or the debug text; only categoryIds does.
     */
    private var categories: List<CommunityCategoryEntity>? = null
    var editedAt: DateTime? = null

    override fun getId(): String {
        return communityId
    }

    override fun getTags(): AmityTags {
        return tags
    }

    fun setTags(tags: AmityTags) {
        this.tags = tags
    }

    override fun getCategoryIds(): EkoCategoryIds {
        return categoryIds
    }

    fun setCategoryIds(categoryIds: EkoCategoryIds) {
        this.categoryIds = categoryIds
    }

    // an unset category list is reported as empty
    fun getCategories(): List<CommunityCategoryEntity> {
        return categories ?: emptyList()
    }

    fun setCategories(categories: List<CommunityCategoryEntity>) {
        this.categories = categories
    }

    /**
     * There is no identity shortcut, so comparing an instance with itself still walks every field.
     * The check uses `is` rather than an exact class match, so a subclass instance can equal a
     * plain CommunityEntity.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        }
        if (other !is CommunityEntity) {
            return false
        }
        return communityId == other.communityId &&
                path == other.path &&
                channelId == other.channelId &&
                userId == other.userId &&
                displayName == other.displayName &&
                description == other.description &&
                avatarFileId == other.avatarFileId &&
                isOfficial == other.isOfficial &&
                isPublic == other.isPublic &&
                onlyAdminCanPost == other.onlyAdminCanPost &&
                tags == other.tags &&
                metadata == other.metadata &&
                postsCount == other.postsCount &&
                membersCount == other.membersCount &&
                isJoined == other.isJoined &&
                isDeleted == other.isDeleted &&
                categoryIds == other.categoryIds &&
                needApprovalOnPostCreation == other.needApprovalOnPostCreation
    }

    /**
     * Hashes exactly the fields equals compares, which keeps equal instances on equal hashes.
     * These fields are mutable, so changing one after the entity is put in a hash-based set or map
     * changes its hash.
     */
    override fun hashCode(): Int {
        return Objects.hashCode(
                communityId,
                path,
                channelId,
                userId,
                displayName,
                description,
                avatarFileId,
                isOfficial,
                isPublic,
                onlyAdminCanPost,
                tags,
                metadata,
                postsCount,
                membersCount,
                isJoined,
                isDeleted,
                categoryIds,
                needApprovalOnPostCreation
        )
    }

    /**
     * When the helper is null, nothing is added and null is passed through to the superclass.
     * Otherwise each field is appended in this order, with isDeleted recorded under the label
     * isClosed.
     */
    override fun internalToString(toStringHelper: MoreObjects.ToStringHelper?): String {
        return super.internalToString(toStringHelper?.apply {
            add("communityId", communityId)
            add("path", path)
            add("channelId", channelId)
            add("userId", userId)
            add("displayName", displayName)
            add("description", description)
            add("avatarFileId", avatarFileId)
            add("isOfficial", isOfficial)
            add("isPublic", isPublic)
            add("onlyAdminCanPost", onlyAdminCanPost)
            add("tags", tags)
            add("metadata", metadata)
            add("postsCount", postsCount)
            add("membersCount", membersCount)
            add("isJoined", isJoined)
            add("isClosed", isDeleted)
            add("categoryIds", categoryIds)
            add("needApprovalOnPostCreation", needApprovalOnPostCreation)
        })
    }
}
