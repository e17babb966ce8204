package com.elvivik.socialcloud.sdk.social.community

import com.syvavia.ekosdk.internal.usecase.channel.BanUsersCommunityUseCase
import com.syvavia.ekosdk.internal.usecase.channel.UnBanUsersCommunityUseCase
import com.syvavia.ekosdk.internal.usecase.community.AddRolesUseCase
import com.syvavia.ekosdk.internal.usecase.community.RemoveRolesUseCase

import io.reactivex.Completable

/**
 * **AmityCommunityModeration**
 *
 * Administrative control within a community.
 *
 * AmityCommunityModeration provides role management and user ban controls
 * for a single community.
 *
 * **Role management:**
 * - **Role assignment:** Grant roles to community members
 * - **Role removal:** Revoke roles from community members
 * - **Bulk operations:** Manage multiple users' roles simultaneously
 *
 * **User banning:**
 * - **Ban management:** Ban users from the community
 * - **Bulk banning:** Manage multiple user bans simultaneously
 *
 * @param communityId The unique identifier of the community to moderate
 */
class AmityCommunityModeration(private val communityId: String) {

    /**
     * **addRole**
     *
     * Assigns a single role to multiple users within the community.
     *
     * @param role The role name to assign
     * @param userIds List of user IDs to receive the role
     * @return Completable that completes when all role assignments succeed
     */
    fun addRole(role: String, userIds: List<String>): Completable =
        AddRolesUseCase().execute(communityId, listOf(role), userIds)

    /**
     * **addRoles**
     *
     * Assigns multiple roles to multiple users within the community.
     *
     * @param roles List of role names to assign
     * @param userIds List of user IDs to receive the roles
     * @return Completable that completes when all role assignments succeed
     */
    fun addRoles(roles: List<String>, userIds: List<String>): Completable = AddRolesUseCase().execute(communityId, roles, userIds)


    /**
     * **banUsers**
     *
     * Bans multiple users from the community.
     *
     * @param userIds List of user IDs to ban from the community
     * @return Completable that completes when all ban operations succeed
     */
    fun banUsers(userIds: List<String>): Completable = BanUsersCommunityUseCase().execute(communityId, userIds)

    /**
     * **removeRole**
     *
     * Removes a single role from multiple users within the community.
     *
     * @param role The role name to remove
     * @param userIds List of user IDs to remove the role from
     * @return Completable that completes when all role removals succeed
     */
    fun removeRole(role: String, userIds: List<String>): Completable =
        RemoveRolesUseCase().execute(communityId, listOf(role), userIds)

    /**
     * **removeRoles**
     *
     * Removes multiple roles from multiple users within the community.
     *
     * @param roles List of role names to remove
     * @param userIds List of user IDs to remove the roles from
     * @return Completable that completes when all role removals succeed
     */
    fun removeRoles(roles: List<String>, userIds: List<String>): Completable =
        RemoveRolesUseCase().execute(communityId, roles, userIds)

    /**
     * **unbanUsers**
     *
     * Removes bans from the specified users.
     *
     * @param userIds List of user IDs to unban from the community
     * @return Completable that completes when all unban operations succeed
     */
    fun unbanUsers(userIds: List<String>): Completable = UnBanUsersCommunityUseCase().execute(communityId, userIds)

}
