/*
 * Removes the listed users from a community, not a channel, by passing the community ID and user
 * IDs to a new CommunityMembershipRepository.
 */
package com.syvavia.ekosdk.internal.usecase.channel

import com.syvavia.ekosdk.internal.repository.community.CommunityMembershipRepository

import io.reactivex.Completable

internal class RemoveUsersCommunityParticipationUseCase {

    fun execute(communityId: String, userIds: List<String>): Completable {
        val participation = CommunityMembershipRepository()
        return participation.removeUsers(communityId, userIds)
    }
}
