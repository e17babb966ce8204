/*
 * Checks the community id, then returns the repository's Completable for deleting that community.
 */
package com.syvavia.ekosdk.internal.usecase.community

import com.syvavia.ekosdk.internal.repository.community.CommunityRepository
import com.syvavia.ekosdk.internal.util.EkoPreconditions

import io.reactivex.Completable

class DeleteCommunityUseCase {

    fun execute(communityId: String): Completable {
        // Runs at call time, before the repository is built.
        EkoPreconditions.checkValidParameter(communityId, "communityId")
        return CommunityRepository().deleteCommunity(communityId)
    }

}
