/*
 * Adds the given users to a community by passing both arguments to a new
 * CommunityMembershipRepository and returning its Completable unchanged.
 */
package com.syvavia.ekosdk.internal.usecase.channel

import com.syvavia.ekosdk.internal.repository.community.CommunityMembershipRepository
import io.reactivex.Completable

internal class AddUsersCommunityParticipationUseCase {

    fun execute(communityId: String, userIds: List<String>): Completable {
        return CommunityMembershipRepository().addUsers(communityId, userIds)
    }
}
