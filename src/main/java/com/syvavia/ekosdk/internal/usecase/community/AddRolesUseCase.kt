/*
 * Hands a role assignment for the listed users in one community to a new membership repository,
 * returning its Completable.
 */
package com.syvavia.ekosdk.internal.usecase.community

import com.syvavia.ekosdk.internal.repository.community.CommunityMembershipRepository

import io.reactivex.Completable

class AddRolesUseCase {
    fun execute(communityId: String, role: List<String>, userIds: List<String>): Completable = CommunityMembershipRepository().addRoles(communityId, role, userIds)
}
