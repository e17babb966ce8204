/*
 * Searches one community's members by keyword. Builder takes the community and keyword and can
 * narrow the search by roles and membership states. query() passes these to
 * SearchCommunityMembershipPagingSourceUseCase and returns its paged stream of members.
 */
package com.elvivik.socialcloud.sdk.social.community

import androidx.paging.PagingData

import com.elvivik.socialcloud.sdk.core.permission.AmityRoles
import com.syvavia.ekosdk.community.membership.query.AmityCommunityMembership
import com.syvavia.ekosdk.internal.usecase.community.SearchCommunityMembershipPagingSourceUseCase

import io.reactivex.Flowable

/**
 * A search of one community's members by keyword, with any of the roles (empty: any role) and one
 * of the membership states (null: any).
 */
class AmityCommunityMemberSearch(
        private val communityId: String,
        private val keyword: String,
        private val roles: AmityRoles,
        private val memberships: List<AmityCommunityMembership>?
) {

    /**
     * The keyword goes last in this call, though it is second in the constructor.
     */
    fun query(): Flowable<PagingData<AmityCommunityMember>> =
            SearchCommunityMembershipPagingSourceUseCase().execute(communityId, roles, memberships, keyword)

    class Builder(private val communityId: String, private val keyword: String) {
        private var roles: AmityRoles = AmityRoles()
        // Stays null, meaning any membership state, until membershipFilter() is called.
        private var memberships: List<AmityCommunityMembership>? = null

        // Replaces the role list rather than adding to it; it starts empty, meaning any role.
        fun roles(roles: List<String>): Builder = apply { this.roles = AmityRoles(roles) }

        fun membershipFilter(memberships: List<AmityCommunityMembership>): Builder = apply { this.memberships = memberships }

        fun build(): AmityCommunityMemberSearch = AmityCommunityMemberSearch(communityId, keyword, roles, memberships)

        fun query(): Flowable<PagingData<AmityCommunityMember>> = build().query()
    }
}
