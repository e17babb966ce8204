/*
 * Pages a search of one channel's memberships from the server over the socket, for an
 * RxRemoteMediator that keeps page tokens in the given PageTokenStore. The first page is requested
 * by offset and page size, and later pages by a server token. Each response becomes a
 * ChannelMembershipSearchQueryToken holding the query parameters, the next and previous cursors
 * and the returned members' user ids.
 */
package com.syvavia.ekosdk.internal.repository.channel

import co.elvivik.rxremotemediator.PageTokenStore
import co.elvivik.rxremotemediator.RxRemoteMediator
import com.elvivik.socialcloud.sdk.chat.channel.AmityChannelMembership
import com.elvivik.socialcloud.sdk.core.permission.AmityRoles
import com.syvavia.ekosdk.internal.api.EkoSocket
import com.syvavia.ekosdk.internal.api.dto.EkoSearchChannelMembershipListDto
import com.syvavia.ekosdk.internal.api.socket.call.Call
import com.syvavia.ekosdk.internal.api.socket.call.ChannelMembershipSearchQueryConverter
import com.syvavia.ekosdk.internal.api.socket.request.SearchChannelMembershipQueryRequest
import com.syvavia.ekosdk.internal.data.model.ChannelMembershipSearchQueryToken
import com.syvavia.ekosdk.internal.entity.ChannelMembershipEntity
import io.reactivex.Single

/**
 * The base class gets a map of the query parameters in which a null keyword becomes an empty
 * string, while the requests below send the keyword as given.
 */
internal class SearchMembershipRxRemoteMediator (private val channelId: String,
                                        private val roles: AmityRoles,
                                        private val filters: List<AmityChannelMembership>,
                                        private val keyword: String?,
                                        tokenDao: PageTokenStore)
        : RxRemoteMediator<ChannelMembershipEntity, ChannelMembershipSearchQueryToken>(
        103,
        mapOf(
                Pair("channelId", channelId),
                Pair("roles", roles),
                Pair("memberships", filters),
                Pair("search", keyword.orEmpty())
        ),
        tokenDao
) {

    /**
     * Wraps the request with the membership search converter and sends it through EkoSocket as a
     * single response.
     */
    private fun call(request: SearchChannelMembershipQueryRequest): Single<EkoSearchChannelMembershipListDto> = EkoSocket.call(
            Call.create(request, ChannelMembershipSearchQueryConverter()))
    
    private fun fetchDataByToken (token: String): Single<EkoSearchChannelMembershipListDto> {
        val options = SearchChannelMembershipQueryRequest.SearchChannelMembershipQueryOptions(
                token = token)
        // Roles are sent only when non-empty and otherwise as null; membership filters are sent as
        // their API keys.
        return call(SearchChannelMembershipQueryRequest(channelId,
                roles.takeIf { it.isNotEmpty() },
                filters.map { it.apiKey },
                options = options,
                search = keyword
        ))
    }
    
    /**
     * Builds the page token from a fetch by token; both cursors come from the response and either
     * may be null when the server omits it.
     */
    override fun fetchByToken(token: String): Single<ChannelMembershipSearchQueryToken> =
            fetchDataByToken(token)
                    .flatMap { it ->
                        Single.just(
                                ChannelMembershipSearchQueryToken(channelId,
                                        roles,
                                        filters,
                                        keyword,
                                        it.token?.next,
                                        it.token?.previous,
                                        it.channelMembershipDtoList.map { dto -> dto.userId }
                                )
                        )
                    }


    /**
     * The first page has no previous cursor, so previous is set to null, and a missing member list
     * yields an empty id list.
     */
    override fun fetchFirstPage(pageSize: Int): Single<ChannelMembershipSearchQueryToken> {
        // Offset 0 starts at the first result; the page size comes from the mediator.
        val options = SearchChannelMembershipQueryRequest.SearchChannelMembershipQueryOptions(0, pageSize)
        return call(SearchChannelMembershipQueryRequest(channelId,
                roles.takeIf { it.isNotEmpty() },
                filters.map { it.apiKey },
                options = options,
                search = keyword
        ))
                .flatMap { it ->
                    Single.just(
                            ChannelMembershipSearchQueryToken(channelId,
                                    roles,
                                    filters,
                                    keyword,
                                    it.token?.next,
                                    null,
                                    it.channelMembershipDtoList.orEmpty().map { dto -> dto.userId }
                            )
                    )
                }
    }
}
