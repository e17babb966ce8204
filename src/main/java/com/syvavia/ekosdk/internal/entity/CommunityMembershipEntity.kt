/*
 * Represents one user's membership in a community: the user, the community, the membership state
 * string, the ban flag, and the roles and permissions that apply there. Role and permission
 * lookups are both scoped by communityId, which this entity reports as its reference id for each.
 * Equality and hashing cover eight data fields but leave out the record id and the attached user
 * object.
 */
package com.syvavia.ekosdk.internal.entity

import com.elvivik.socialcloud.sdk.core.permission.AmityPermissions
import com.elvivik.socialcloud.sdk.core.permission.AmityRoles
import com.syvavia.ekosdk.EkoObject
import com.syvavia.ekosdk.PermissionEkoObject
import com.syvavia.ekosdk.RoleEkoObject
import com.syvavia.ekosdk.UserEntity
import com.google.common.base.MoreObjects
import com.google.common.base.Objects
import com.google.gson.JsonObject
import org.amity.types.ObjectId

class CommunityMembershipEntity : EkoObject(), RoleEkoObject, PermissionEkoObject {

    var communityId: String = ""
    /**
     * Starts as a generated ObjectId hex while the record id below starts empty. An unfilled
     * instance therefore has a user id, but getId returns an empty string.
     */
    private var userId: String = ObjectId.get().toHexString()
    var channelId: String? = null
    var metadata: JsonObject? = null
    var communityMembership: String? = null
    var isBanned: Boolean? = false
    /**
     * Roles and permissions stay null until set, and a null value never equals a set one in
     * equals.
     */
    private var roles: AmityRoles? = null
    private var permissions: AmityPermissions? = null
    private var user: UserEntity? = null

    private var id: String = ""

    override fun getId(): String {
        return id
    }

    fun setId(id: String) {
        this.id = id
    }

    override fun getUserId(): String {
        return userId
    }

    fun setUserId(userId: String) {
        this.userId = userId
    }

    override fun getRoles(): AmityRoles? {
        return roles
    }

    fun setRoles(roles: AmityRoles?) {
        this.roles = roles
    }

    override fun getPermissions(): AmityPermissions? {
        return permissions
    }

    fun setPermissions(permissions: AmityPermissions?) {
        this.permissions = permissions
    }

    fun getUser(): UserEntity? {
        return user
    }

    /**
     * Accepts only a non-null user, so this setter cannot clear the user back to null, although
     * getUser still returns a nullable type.
     */
    fun setUser(user: UserEntity) {
        this.user = user
    }

    /**
     * Roles here, and permissions below, are resolved against the community rather than the
     * membership record. All members of one community therefore report the same reference id.
     */
    override fun getReferenceRoleId(): String {
        return communityId
    }

    override fun getReferencePermissionId(): String {
        return communityId
    }

    override fun hashCode(): Int {
        return Objects.hashCode(
                communityId,
                userId,
                channelId,
                metadata,
                communityMembership,
                isBanned,
                roles,
                permissions
        )
    }

    /**
     * Compares neither id nor user. Two records for the same user and community with identical
     * data are equal even when their ids differ.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        }
        if (other === this) {
            return true
        }
        if (other !is CommunityMembershipEntity) {
            return false
        }
        return communityId == other.communityId &&
                userId == other.userId &&
                channelId == other.channelId &&
                metadata == other.metadata &&
                communityMembership == other.communityMembership &&
                isBanned == other.isBanned &&
                roles == other.roles &&
                permissions == other.permissions
    }

    override fun internalToString(toStringHelper: MoreObjects.ToStringHelper?): String {
        return super.internalToString(toStringHelper?.apply {
            add("communityId", communityId)
            add("userId", userId)
            add("channelId", channelId)
            add("metadata", metadata)
            add("communityMembership", communityMembership)
            add("isBanned", isBanned)
            add("roles", roles)
            add("permissions", permissions)
        })
    }
}
