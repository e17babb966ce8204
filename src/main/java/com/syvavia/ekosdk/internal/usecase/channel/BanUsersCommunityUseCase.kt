/*
 * Bans users from a community after passing the community id and user list through the shared
 * parameter checks, which run when execute is called, before any subscription.
 */
package com.syvavia.ekosdk.internal.usecase.channel

import com.syvavia.ekosdk.internal.repository.community.CommunityMembershipRepository
import com.syvavia.ekosdk.internal.util.EkoPreconditions
import io.reactivex.Completable

internal class BanUsersCommunityUseCase {
    fun execute(communityId: String, users: List<String>): Completable {
        EkoPreconditions.checkValidParameter(communityId, "communityId")
        EkoPreconditions.checkValidParameter(users, "userId")
        return CommunityMembershipRepository().banUsers(communityId, users)
    }
}
