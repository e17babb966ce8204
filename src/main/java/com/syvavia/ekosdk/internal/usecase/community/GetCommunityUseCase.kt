/*
 * Checks the community id and returns a Flowable of that community from a newly constructed
 * community repository.
 */
package com.syvavia.ekosdk.internal.usecase.community

import com.elvivik.socialcloud.sdk.social.community.AmityCommunity
import com.syvavia.ekosdk.internal.repository.community.CommunityRepository
import com.syvavia.ekosdk.internal.util.EkoPreconditions

import io.reactivex.Flowable

class GetCommunityUseCase {
    fun execute(communityId: String): Flowable<AmityCommunity> {
        // Runs eagerly inside execute, before the stream exists.
        EkoPreconditions.checkValidParameter(communityId, "communityId")
        return CommunityRepository().getCommunity(communityId)
    }
}
