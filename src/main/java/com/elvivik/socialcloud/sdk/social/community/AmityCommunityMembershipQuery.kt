package com.elvivik.socialcloud.sdk.social.community

import androidx.paging.PagedList

import com.syvavia.ekosdk.internal.usecase.community.QueryCommunityMembershipListUseCase

import io.reactivex.Flowable

/**
 * A query of one community's members: with any of the roles (null: any role), matching the
 * filter, in the sort option's order.
 */
class AmityCommunityMembershipQuery(
        private val communityId: String,
        private val roles: List<String>?,
        private val filter: AmityCommunityMembershipFilter,
        private val sortBy: AmityCommunityMembershipSortOption
) {

    fun query(): Flowable<PagedList<AmityCommunityMember>> =
            QueryCommunityMembershipListUseCase().execute(communityId, roles, filter, sortBy)

    /**
     * All members, any role, newest first unless told otherwise.
     */
    class Builder(private val communityId: String) {
        private var roles: List<String>? = null
        private var filter: AmityCommunityMembershipFilter = AmityCommunityMembershipFilter.ALL
        private var sortBy: AmityCommunityMembershipSortOption = AmityCommunityMembershipSortOption.LAST_CREATED

        fun roles(roles: List<String>): Builder = apply { this.roles = roles }

        fun filter(filter: AmityCommunityMembershipFilter): Builder = apply { this.filter = filter }

        fun sortBy(sortOption: AmityCommunityMembershipSortOption): Builder = apply { this.sortBy = sortOption }

        fun build(): AmityCommunityMembershipQuery = AmityCommunityMembershipQuery(communityId, roles, filter, sortBy)

        fun query(): Flowable<PagedList<AmityCommunityMember>> = build().query()
    }
}
