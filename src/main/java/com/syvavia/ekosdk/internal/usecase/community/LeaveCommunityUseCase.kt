/*
 * Checks the community id, then returns the repository's Completable for leaving that community.
 */
package com.syvavia.ekosdk.internal.usecase.community

import com.syvavia.ekosdk.internal.repository.community.CommunityRepository
import com.syvavia.ekosdk.internal.util.EkoPreconditions

import io.reactivex.Completable

class LeaveCommunityUseCase {
    fun execute(communityId: String): Completable {
        // Runs when execute is called, not when the Completable is subscribed.
        EkoPreconditions.checkValidParameter(communityId, "communityId")
        return CommunityRepository().leaveCommunity(communityId)
    }
}
