/*
 * Hands removal of the listed roles from the listed users in one community to a new membership
 * repository, returning its Completable.
 */
package com.syvavia.ekosdk.internal.usecase.community

import com.syvavia.ekosdk.internal.repository.community.CommunityMembershipRepository

import io.reactivex.Completable

class RemoveRolesUseCase {
    fun execute(communityId: String, roles: List<String>, userIds: List<String>): Completable = CommunityMembershipRepository().removeRoles(communityId, roles, userIds)
}
