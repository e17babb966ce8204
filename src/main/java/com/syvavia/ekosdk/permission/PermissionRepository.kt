/*
 * Reads a user's permissions at the channel, community or global level from the local user
 * database. Each getter queries one DAO by its keys and maps every row that the DAO's Flowable
 * emits. The mapping turns the row's stored permission strings into the AmityPermission entries
 * they match.
 */
package com.syvavia.ekosdk.permission

import com.elvivik.socialcloud.sdk.core.permission.AmityPermission
import com.elvivik.socialcloud.sdk.core.permission.AmityPermissions
import com.syvavia.ekosdk.UserEntity
import com.syvavia.ekosdk.internal.data.UserDatabase
import com.syvavia.ekosdk.internal.entity.ChannelMembershipEntity
import com.syvavia.ekosdk.internal.entity.CommunityMembershipEntity
import com.google.common.base.Predicates
import com.google.common.collect.FluentIterable
import io.reactivex.functions.Function
import io.reactivex.Flowable

class PermissionRepository {

    /**
     * Keeps only strings equal to the value of some AmityPermission. Any other string, or a null,
     * becomes null here and is then dropped by the notNull filter, so unmatched entries shorten
     * the list rather than raise an error.
     */
    private fun mapToEkoPermissionList(permissions: AmityPermissions): List<AmityPermission> {
        return FluentIterable.from(permissions)
                .transform { s: String? ->
                    if (AmityPermission.values().map { it.value }.contains(s))
                        s?.let { AmityPermission.valueOf(it) }
                    else null
                }
                .filter(Predicates.notNull())
                .toList()
    }

    /**
     * Emits null, not an empty list, when the membership row has no permissions; the same holds
     * for the other two getters.
     */
    fun getChannelPermission(channelId: String, userId: String): Flowable<List<AmityPermission>?> =
            UserDatabase.get().channelMembershipDao().getByChannelIdAndUserId(channelId, userId)
                    .map(Function<ChannelMembershipEntity, List<AmityPermission>?> { it.permissions?.let { permissions -> mapToEkoPermissionList(permissions) } })

    fun getCommunityPermission(communityId: String, userId: String): Flowable<List<AmityPermission>?> =
            UserDatabase.get().communityMembershipDao().getById(communityId, userId)
                    .map(Function<CommunityMembershipEntity, List<AmityPermission>?> { it.permissions?.let { permissions -> mapToEkoPermissionList(permissions) } })

    fun getGlobalPermission(userId: String): Flowable<List<AmityPermission>?> =
            UserDatabase.get().userDao().getById(userId)
                    .map(Function<UserEntity, List<AmityPermission>?> { it.permissions?.let { permissions -> mapToEkoPermissionList(permissions) } })
}
