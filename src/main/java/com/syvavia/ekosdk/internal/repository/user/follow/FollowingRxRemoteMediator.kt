/*
 * Fetches the users that a given user follows, page by page over the socket, and turns each reply
 * into an EkoFollowingQueryToken for the RxRemoteMediator base class. fetchFirstPage sends a query
 * holding only the page limit, and fetchByToken goes through fetchDataByToken with only a page
 * token. Both build a FollowingQueryRequest with filter.apiKey, leave the target empty when userId
 * is the logged-in user, send it through call, and keep the reply's next and previous tokens and
 * follow ids.
 */
package com.syvavia.ekosdk.internal.repository.user.follow

import co.elvivik.rxremotemediator.PageTokenStore
import co.elvivik.rxremotemediator.RxRemoteMediator
import com.elvivik.socialcloud.sdk.AmityCoreClient
import com.elvivik.socialcloud.sdk.core.user.AmityFollowStatusFilter
import com.syvavia.ekosdk.internal.api.EkoSocket
import com.syvavia.ekosdk.internal.api.dto.EkoFollowQueryDto
import com.syvavia.ekosdk.internal.api.socket.call.Call
import com.syvavia.ekosdk.internal.api.socket.call.FollowingPagingQueryConverter
import com.syvavia.ekosdk.internal.api.socket.request.FollowingQueryRequest
import com.syvavia.ekosdk.internal.data.model.EkoFollowingQueryToken
import com.syvavia.ekosdk.internal.data.model.EkoUserFollowStatusEntity
import io.reactivex.Single

internal class FollowingRxRemoteMediator(
        private val userId: String,
        private val filter: AmityFollowStatusFilter,
        pageTokenStore: PageTokenStore)
    : RxRemoteMediator<EkoUserFollowStatusEntity, EkoFollowingQueryToken>(
        101, mapOf("userId" to userId, "filter" to filter), pageTokenStore
) {

    /**
     * Pairs the request with a new FollowingPagingQueryConverter and sends it through EkoSocket,
     * so the Single emits either the converted EkoFollowQueryDto or the call's error.
     */
    private fun call(request: FollowingQueryRequest): Single<EkoFollowQueryDto> {
        return EkoSocket.call(
            Call.create(
                request,
                FollowingPagingQueryConverter()
            )
        )
    }

    /**
     * The options carry only the token, so a later page is requested without a limit.
     */
    private fun fetchDataByToken(token: String): Single<EkoFollowQueryDto> {
        val followQueryOptions = FollowingQueryRequest.FollowQueryOptions(
            token = token
        )
        // the current user's own list is queried without a target user id
        val followQueryRequest =  if (userId == AmityCoreClient.getUserId()) {
            FollowingQueryRequest(
                targetUserId = null,
                apiKey = filter.apiKey,
                options = followQueryOptions
            )
        } else {
            FollowingQueryRequest(
                targetUserId = userId,
                apiKey = filter.apiKey,
                options = followQueryOptions
            )
        }
        return call(followQueryRequest)
    }

    /**
     * flatMap with Single.just emits exactly one token per reply, just as map would. Null paging
     * gives null next and previous tokens, and null follows give an empty id list.
     */
    override fun fetchByToken(token: String): Single<EkoFollowingQueryToken> {
        return fetchDataByToken(token)
            .flatMap { response ->
                Single.just(
                    EkoFollowingQueryToken(
                        userId,
                        filter,
                        response.paging?.next,
                        response.paging?.previous,
                        response.follows?.map {
                            it.id
                        } ?: emptyList()
                    )
                )
            }
    }

    /**
     * pageSize becomes the limit and no token is set. For example, pageSize 20 sends limit 20 for
     * the first page.
     */
    override fun fetchFirstPage(pageSize: Int): Single<EkoFollowingQueryToken> {
        val followQueryOptions = FollowingQueryRequest.FollowQueryOptions(
            limit = pageSize
        )
        // The current user id is read on each call, so a change of logged-in user between calls
        // changes whether the target is set.
        val followQueryRequest =  if (userId == AmityCoreClient.getUserId()) {
            FollowingQueryRequest(
                targetUserId = null,
                apiKey = filter.apiKey,
                options = followQueryOptions
            )
        } else {
            FollowingQueryRequest(
                targetUserId = userId,
                apiKey = filter.apiKey,
                options = followQueryOptions
            )
        }
        return call(followQueryRequest)
            .flatMap { response ->
                Single.just(
                    EkoFollowingQueryToken(
                        userId,
                        filter,
                        response.paging?.next,
                        response.paging?.previous,
                        response.follows?.map {
                            it.id
                        } ?: emptyList()
                    )
                )
            }
    }
}
