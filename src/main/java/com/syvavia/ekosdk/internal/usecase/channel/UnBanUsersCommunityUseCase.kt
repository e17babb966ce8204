/*
 * Checks the community ID and the user list with EkoPreconditions, then unbans those users from a
 * community through a new CommunityMembershipRepository. The checks run eagerly when execute is
 * called, before any Completable exists.
 */
package com.syvavia.ekosdk.internal.usecase.channel

import com.syvavia.ekosdk.internal.repository.community.CommunityMembershipRepository
import com.syvavia.ekosdk.internal.util.EkoPreconditions

import io.reactivex.Completable

internal class UnBanUsersCommunityUseCase {

    fun execute(communityId: String, users: List<String>): Completable {
        EkoPreconditions.checkValidParameter(communityId, "communityId")
        EkoPreconditions.checkValidParameter(users, "userId")
        val repository = CommunityMembershipRepository()
        return repository.unbanUsers(communityId, users)
    }
}
