/*
 * Returns keyword-searched community members as a Flowable of PagingData from the membership
 * repository, which also receives the roles and an optional membership list.
 */
package com.syvavia.ekosdk.internal.usecase.community

import androidx.paging.PagingData

import com.elvivik.socialcloud.sdk.core.permission.AmityRoles
import com.elvivik.socialcloud.sdk.social.community.AmityCommunityMember
import com.syvavia.ekosdk.community.membership.query.AmityCommunityMembership
import com.syvavia.ekosdk.internal.repository.community.CommunityMembershipRepository

import io.reactivex.Flowable

class SearchCommunityMembershipPagingSourceUseCase {
    fun execute(communityId: String, roles: AmityRoles, communityMembership: List<AmityCommunityMembership>?, keyword: String): Flowable<PagingData<AmityCommunityMember>> {
        // Emits PagingData rather than the PagedList used by the other membership query; nothing
        // is checked before delegating.
        return CommunityMembershipRepository()
                .searchCommunityMembershipPagingData(communityId, roles, communityMembership, keyword)
    }
}
