/*
 * Checks the community id, then returns a paged Flowable of that community's members, narrowed by
 * optional roles and a filter and ordered by the sort option.
 */
package com.syvavia.ekosdk.internal.usecase.community

import androidx.paging.PagedList

import com.elvivik.socialcloud.sdk.social.community.AmityCommunityMember
import com.elvivik.socialcloud.sdk.social.community.AmityCommunityMembershipFilter
import com.elvivik.socialcloud.sdk.social.community.AmityCommunityMembershipSortOption
import com.syvavia.ekosdk.internal.repository.community.CommunityMembershipRepository
import com.syvavia.ekosdk.internal.util.EkoPreconditions

import io.reactivex.Flowable

class QueryCommunityMembershipListUseCase {
    fun execute(communityId: String, roles: List<String>?, filter: AmityCommunityMembershipFilter, sortBy: AmityCommunityMembershipSortOption): Flowable<PagedList<AmityCommunityMember>> {
        // Only communityId is checked, before the repository is built; a null roles list is passed
        // on to the repository untouched.
        EkoPreconditions.checkValidParameter(communityId, "communityId")
        return CommunityMembershipRepository().getCommunityMembershipCollection(communityId, roles, filter, sortBy)
    }
}
