/*
 * Pages through a community's members for RxRemoteMediator, narrowed by keyword, roles and
 * membership filters. The first page is requested with a limit, and later pages are requested with
 * the server's next token. Each response becomes a CommunityMembershipSearchQueryToken holding the
 * query, the paging tokens and the member user ids. The map passed to the base class identifies
 * the query, with null filters and keyword replaced by an empty list and an empty string, and is
 * given along with the token store.
 */
package com.syvavia.ekosdk.internal.repository.community

import co.elvivik.rxremotemediator.PageTokenStore
import co.elvivik.rxremotemediator.RxRemoteMediator

import com.elvivik.socialcloud.sdk.core.permission.AmityRoles
import com.syvavia.ekosdk.community.membership.query.AmityCommunityMembership
import com.syvavia.ekosdk.internal.api.EkoSocket
import com.syvavia.ekosdk.internal.api.dto.CommunityListQueryDto
import com.syvavia.ekosdk.internal.api.socket.call.Call
import com.syvavia.ekosdk.internal.api.socket.call.CommunityMembershipQueryConverter
import com.syvavia.ekosdk.internal.api.socket.request.CommunityMembershipQueryRequest
import com.syvavia.ekosdk.internal.data.model.CommunityMembershipSearchQueryToken
import com.syvavia.ekosdk.internal.entity.CommunityMembershipEntity

import io.reactivex.Single

internal class SearchMembershipRxRemoteMediator(
    private val communityId: String,
    private val roles: AmityRoles,
    private val filters: List<AmityCommunityMembership>?,
    private val keyword: String?,
    tokenDao: PageTokenStore,
) : RxRemoteMediator<CommunityMembershipEntity, CommunityMembershipSearchQueryToken>(
    102,
    mapOf(
        "communityId" to communityId,
        "roles" to roles,
        "memberships" to (filters ?: listOf()),
        "search" to (keyword ?: "")
    ),
    tokenDao
) {

    /**
     * Both fetch paths go through here, so they decode with the same membership converter.
     */
    private fun call(request: CommunityMembershipQueryRequest): Single<CommunityListQueryDto> {
        return EkoSocket.call(
            Call.create(
                request,
                CommunityMembershipQueryConverter()
            )
        )
    }

    /**
     * An empty roles set is sent as null, and null filters stay null. The options carry only the
     * token, not a limit.
     */
    private fun fetchDataByToken(token: String): Single<CommunityListQueryDto> =
        call(
            CommunityMembershipQueryRequest(
                communityId = communityId,
                memberships = filters?.map { it.value },
                roles = roles.takeIf { !it.isEmpty() },
                options = CommunityMembershipQueryRequest.CommunityMembershipQueryOptions(
                    nextToken = token
                ),
                search = keyword
            )
        )

    /**
     * next and previous both come from the response paging, and a missing paging block leaves both
     * null.
     */
    override fun fetchByToken(token: String): Single<CommunityMembershipSearchQueryToken> {
        return fetchDataByToken(token)
            .flatMap { communityDto ->
                Single.just(
                    CommunityMembershipSearchQueryToken(
                        communityId = communityId,
                        roles = roles,
                        filters = filters,
                        keyword = keyword,
                        next = communityDto.paging?.next,
                        previous = communityDto.paging?.previous,
                        ids = communityDto.communityUsers?.map {
                            // A null user id becomes an empty string, so ids keeps one entry for
                            // each returned member.
                            it.userId ?: ""
                        } ?: listOf()
                    )
                )
            }
    }

    /**
     * previous is set to null because no page comes before the first one.
     */
    override fun fetchFirstPage(pageSize: Int): Single<CommunityMembershipSearchQueryToken> {
        return call(
            CommunityMembershipQueryRequest(
                communityId = communityId,
                memberships = filters?.map { it.value },
                roles = roles.takeIf { !it.isEmpty() },
                options = CommunityMembershipQueryRequest.CommunityMembershipQueryOptions(
                    limit = pageSize
                ),
                search = keyword
            )
        )
            .flatMap { communityDto ->
                Single.just(
                    CommunityMembershipSearchQueryToken(
                        communityId = communityId,
                        roles = roles,
                        filters = filters,
                        keyword = keyword,
                        next = communityDto.paging?.next,
                        previous = null,
                        ids = communityDto.communityUsers?.map {
                            it.userId ?: ""
                        } ?: listOf())
                )
            }
    }
}
