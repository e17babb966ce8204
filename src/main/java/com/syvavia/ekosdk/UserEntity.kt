/*
 * A user record with its identity, profile and moderation fields. It compares and hashes by value
 * over its twelve constructor fields, while the avatar file is held apart. getAvatar converts that
 * file into an AmityImage when one is set.
 */
package com.syvavia.ekosdk

import com.elvivik.socialcloud.sdk.core.file.AmityImage
import com.elvivik.socialcloud.sdk.core.permission.AmityPermissions
import com.elvivik.socialcloud.sdk.core.permission.AmityRoles
import com.syvavia.ekosdk.internal.EkoFileEntity
import com.syvavia.ekosdk.internal.mapper.AmityFilePropertiesMapper
import com.google.common.base.MoreObjects
import com.google.common.base.Objects
import com.google.gson.JsonObject
import org.amity.types.ObjectId

/**
 * With no id given, userId becomes a fresh ObjectId in hex, so two default-built users never
 * compare equal.
 */
open class UserEntity(
    var userId: String = ObjectId.get().toHexString(),
    var mid: String = "",
    var path: String = "",
    var displayName: String? = null,
    var roles: AmityRoles? = null,
    var permissions: AmityPermissions? = null,
    var flagCount: Int = 0,
    var metadata: JsonObject? = null,
    var avatarFileId: String? = null,
    var avatarCustomUrl: String? = null,
    var description: String? = null,
    var isGlobalBan: Boolean = false
) : EkoObject() {

    /**
     * Left out of equals, hashCode and the string form, so users differing only in avatar file
     * compare equal.
     */
    private var avatarFile: EkoFileEntity? = null

    fun setAvatarFile(avatarFile: EkoFileEntity?) {
        this.avatarFile = avatarFile
    }

    override fun getId(): String {
        return userId
    }

    /**
     * Builds a new AmityImage on each call; returns null when the mapper gives no properties, for
     * example when no avatar file was set.
     */
    fun getAvatar(): AmityImage? {
        AmityFilePropertiesMapper().map(avatarFile)?.let {
            return AmityImage(it)
        }
        return null
    }

    override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        }
        if (other === this) {
            return true
        }

        // Comparing exact classes keeps equals symmetric: a subclass instance never equals a plain
        // UserEntity with the same fields.
        if (other.javaClass != javaClass) {
            return false
        }

        val userEntity = other as UserEntity

        // Guava's Objects.equal treats two nulls as equal, so users whose displayName is null in
        // both still match.
        return Objects.equal(this.userId, userEntity.userId) &&
                Objects.equal(this.mid, userEntity.mid) &&
                Objects.equal(this.path, userEntity.path) &&
                Objects.equal(this.displayName, userEntity.displayName) &&
                Objects.equal(this.roles, userEntity.roles) &&
                Objects.equal(this.permissions, userEntity.permissions) &&
                Objects.equal(this.flagCount, userEntity.flagCount) &&
                Objects.equal(this.metadata, userEntity.metadata) &&
                Objects.equal(this.avatarFileId, userEntity.avatarFileId) &&
                Objects.equal(this.avatarCustomUrl, userEntity.avatarCustomUrl) &&
                Objects.equal(this.description, userEntity.description) &&
                Objects.equal(this.isGlobalBan, userEntity.isGlobalBan)
    }

    /**
     * Hashes the same fields equals compares. Changing any var after putting the user in a hash
     * set or map key makes it unfindable.
     */
    override fun hashCode(): Int {
        return Objects.hashCode(
            userId,
            mid,
            path,
            displayName,
            roles,
            permissions,
            flagCount,
            metadata,
            avatarFileId,
            avatarCustomUrl,
            description,
            isGlobalBan
        )
    }

    /**
     * Adds every field to the helper, then returns whatever the superclass builds from it.
     */
    override fun internalToString(toStringHelper: MoreObjects.ToStringHelper): String {
        toStringHelper
            .add("userId", userId)
            .add("mid", mid)
            .add("path", path)
            .add("displayName", displayName)
            .add("roles", roles)
            .add("permissions", permissions)
            .add("flagCount", flagCount)
            .add("metadata", metadata)
            .add("avatarFileId", avatarFileId)
            .add("avatarCustomUrl", avatarCustomUrl)
            .add("description", description)
            .add("isGlobalBan", isGlobalBan)

        return super.internalToString(toStringHelper)
    }
}
