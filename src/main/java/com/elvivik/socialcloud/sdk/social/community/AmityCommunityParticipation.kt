package com.elvivik.socialcloud.sdk.social.community

import com.syvavia.ekosdk.internal.usecase.channel.AddUsersCommunityParticipationUseCase
import com.syvavia.ekosdk.internal.usecase.channel.RemoveUsersCommunityParticipationUseCase

import io.reactivex.Completable

/**
 * Membership operations bound to one community; every call creates a fresh use case or builder.
 */
class AmityCommunityParticipation(private val communityId: String) {

    /**
     * **addMembers**
     *
     * Adds members to the community by their user IDs.
     *
     * @param userIds List of user IDs to add to the community
     * @return Completable that completes when all members have been added to the community
     */
    fun addMembers(userIds: List<String>): Completable {
        return AddUsersCommunityParticipationUseCase().execute(communityId, userIds)
    }

    /**
     * Returns an unbuilt builder that already carries communityId.
     */
    fun getMembers(): AmityCommunityMembershipQuery.Builder {
       return AmityCommunityMembershipQuery.Builder(communityId)
    }
    /**
     * **removeMembers**
     *
     * Removes members from the community by their user IDs.
     *
     * @param userIds List of user IDs to remove from the community
     * @return Completable that completes when all members have been removed from the community
     */
    fun removeMembers(userIds: List<String>): Completable {
        return RemoveUsersCommunityParticipationUseCase().execute(communityId, userIds)
    }

    /**
     * **searchMembers**
     *
     * Searches for community members by keyword.
     *
     * @param keyword The search keyword
     * @return Builder for configuring the search with additional filters and options
     */
    fun searchMembers(keyword: String): AmityCommunityMemberSearch.Builder {
        // The keyword is handed over as given; no trimming or empty check happens here.
        return AmityCommunityMemberSearch.Builder(communityId, keyword)
    }

}
