/*
 * Holds one user's membership state in one channel: read and mention positions, membership type,
 * mute and ban flags, and channel-scoped roles and permissions. Both the role and the permission
 * reference resolve to the channel id, and the id joins the channel and user ids. Equality and
 * hashing cover the stored scalar fields plus roles and permissions, but not the attached user or
 * the display name, so attaching a user does not change equality. setDisplayName reads from the
 * attached user, so setUser must be called first for it to yield a name.
 */
package com.syvavia.ekosdk.internal.entity

import com.elvivik.socialcloud.sdk.core.permission.AmityPermissions
import com.elvivik.socialcloud.sdk.core.permission.AmityRoles
import com.elvivik.socialcloud.sdk.core.user.AmityMembershipType
import com.syvavia.ekosdk.EkoObject
import com.syvavia.ekosdk.PermissionEkoObject
import com.syvavia.ekosdk.RoleEkoObject
import com.syvavia.ekosdk.UserEntity
import com.google.common.base.MoreObjects
import com.google.common.base.Objects
import org.amity.types.ObjectId

class ChannelMembershipEntity : EkoObject(), RoleEkoObject, PermissionEkoObject {

    private var userId: String = ""
    /**
     * Defaults to a freshly generated object id hex string, so a membership whose channel is never
     * set still gets a distinct channel id and therefore a distinct id.
     */
    var channelId: String = ObjectId.get().toHexString()
    private var user: UserEntity? = null
    var readToSegment: Int = 0
    var lastMentionedSegment: Int = 0
    var membership: String? = AmityMembershipType.NONE.apiKey
    var isMuted: Boolean? = false
    var isBanned: Boolean? = false
    /**
     * Nullable and unset until setRoles runs, even though the setter only accepts a non-null
     * value; the same holds for user and permissions.
     */
    private var roles: AmityRoles? = null
    private var permissions: AmityPermissions? = null

    override fun getUserId(): String {
        return userId
    }

    fun setUserId(userId: String) {
        this.userId = userId
    }

    fun getUser(): UserEntity? {
        return user
    }

    fun setUser(user: UserEntity) {
        this.user = user
    }

    override fun getRoles(): AmityRoles? {
        return roles
    }

    fun setRoles(roles: AmityRoles) {
        this.roles = roles
    }

    override fun getPermissions(): AmityPermissions? {
        return permissions
    }

    fun setPermissions(permissions: AmityPermissions) {
        this.permissions = permissions
    }

    /**
     * Roles and permissions are scoped to the channel, so both reference ids return channelId
     * rather than anything user-specific.
     */
    override fun getReferenceRoleId(): String {
        return channelId
    }

    override fun getReferencePermissionId(): String {
        return channelId
    }

    // The membership id is the channel id followed by the user id
    override fun getId(): String {
        // No separator is inserted: channel "c1" with user "u9" gives "c1u9".
        return getReferenceRoleId() + userId
    }

    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other === this) return true

        val entity = other as? ChannelMembershipEntity

        return entity != null &&
                (userId == entity.userId)
                && (channelId == entity.channelId)
                && (readToSegment == entity.readToSegment)
                && (lastMentionedSegment == entity.lastMentionedSegment)
                && (membership == entity.membership)
                && (isMuted == entity.isMuted)
                && (isBanned == entity.isBanned)
                && (roles == entity.roles)
                && (permissions == entity.permissions)
    }

    override fun hashCode(): Int {
        return Objects.hashCode(
            userId,
            channelId,
            readToSegment,
            lastMentionedSegment,
            membership,
            isMuted,
            isBanned,
            roles,
            permissions
        )
    }

    /**
     * With a null helper nothing is added, and only the superclass output is returned.
     */
    override fun internalToString(toStringHelper: MoreObjects.ToStringHelper?): String {
        if (toStringHelper != null) {
            run { toStringHelper.add("userId", userId) }
            run { toStringHelper.add("channelId", channelId) }
            run { toStringHelper.add("readToSegment", readToSegment) }
            run { toStringHelper.add("lastMentionedSegment", lastMentionedSegment) }
            run { toStringHelper.add("membership", membership) }
            run { toStringHelper.add("isMuted", isMuted) }
            run { toStringHelper.add("isBanned", isBanned) }
            run { toStringHelper.add("roles", roles) }
            run { toStringHelper.add("permissions", permissions) }
        }

        return super.internalToString(toStringHelper)
    }

    /**
     * Stays null until setDisplayName runs, and is left out of equals and hashCode.
     */
    var displayName: String? = null

    // Copies the display name from the attached user, if any
    fun setDisplayName() {
        displayName = user?.displayName
    }
}
