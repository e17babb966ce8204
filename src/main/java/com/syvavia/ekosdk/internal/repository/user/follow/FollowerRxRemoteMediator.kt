/*
 * Fetches a user's followers page by page over the socket and turns each reply into an
 * EkoFollowerQueryToken for the RxRemoteMediator base class. fetchFirstPage sends a query with
 * only a page limit, and fetchByToken goes through fetchDataByToken with only a page token. Both
 * build a FollowerQueryRequest carrying filter.apiKey, send it through call, and keep the next and
 * previous tokens plus the ids of the returned follows. userId and filter are fixed per instance
 * and are also passed to the base class as a map.
 */
package com.syvavia.ekosdk.internal.repository.user.follow

import co.elvivik.rxremotemediator.PageTokenStore
import co.elvivik.rxremotemediator.RxRemoteMediator
import com.elvivik.socialcloud.sdk.AmityCoreClient
import com.elvivik.socialcloud.sdk.core.user.AmityFollowStatusFilter
import com.syvavia.ekosdk.internal.api.EkoSocket
import com.syvavia.ekosdk.internal.api.dto.EkoFollowQueryDto
import com.syvavia.ekosdk.internal.api.socket.call.Call
import com.syvavia.ekosdk.internal.api.socket.call.FollowerPagingQueryConverter
import com.syvavia.ekosdk.internal.api.socket.request.FollowerQueryRequest
import com.syvavia.ekosdk.internal.data.model.EkoFollowerQueryToken
import com.syvavia.ekosdk.internal.data.model.EkoUserFollowStatusEntity
import io.reactivex.Single

internal class FollowerRxRemoteMediator(
        private val userId: String,
        private val filter: AmityFollowStatusFilter,
        pageTokenStore: PageTokenStore)
    : RxRemoteMediator<EkoUserFollowStatusEntity, EkoFollowerQueryToken>(
        101, mapOf("userId" to userId, "filter" to filter), pageTokenStore
    ) {

    /**
     * Pairs the request with a new FollowerPagingQueryConverter and sends it through EkoSocket, so
     * the Single emits either the converted EkoFollowQueryDto or the call's error.
     */
    private fun call(request: FollowerQueryRequest): Single<EkoFollowQueryDto> {
        return EkoSocket.call(
                Call.create(
                        request,
                        FollowerPagingQueryConverter()
                )
        )
    }

    /**
     * The options carry only the token, so a later page is requested without a limit.
     */
    private fun fetchDataByToken(token: String): Single<EkoFollowQueryDto> {
        val followQueryOptions = FollowerQueryRequest.FollowQueryOptions(
            token = token
        )
        // the current user's own list is queried without a target user id
        val followQueryRequest =  if (userId == AmityCoreClient.getUserId()) {
            FollowerQueryRequest(
                targetUserId = null,
                apiKey = filter.apiKey,
                options = followQueryOptions
            )
        } else {
            FollowerQueryRequest(
                targetUserId = userId,
                apiKey = filter.apiKey,
                options = followQueryOptions
            )
        }
        return call(followQueryRequest)
    }

    /**
     * A null paging block leaves next and previous null, and null follows become an empty id list,
     * so a sparse reply still produces a token.
     */
    override fun fetchByToken(token: String): Single<EkoFollowerQueryToken> {
        return fetchDataByToken(token)
            .map {
                EkoFollowerQueryToken(
                    userId, filter, it.paging?.next, it.paging?.previous,
                    it.follows?.map {
                        it.id } ?: emptyList()
                )
            }
    }

    /**
     * The logged-in user id is read on each call. For example, with userId "u1" and current user
     * "u1" the request has no target, while with current user "u2" it targets "u1".
     */
    override fun fetchFirstPage(pageSize: Int): Single<EkoFollowerQueryToken> {
        val followQueryOptions = FollowerQueryRequest.FollowQueryOptions(
            limit = pageSize
        )
        val followQueryRequest =  if (userId == AmityCoreClient.getUserId()) {
            FollowerQueryRequest(
                targetUserId = null,
                apiKey = filter.apiKey,
                options = followQueryOptions
            )
        } else {
            FollowerQueryRequest(
                targetUserId = userId,
                apiKey = filter.apiKey,
                options = followQueryOptions
            )
        }
        return call(followQueryRequest)
            .map {
                EkoFollowerQueryToken(
                    userId, filter, it.paging?.next, it.paging?.previous,
                    it.follows?.map {
                        it.id} ?: emptyList()
                )
            }
    }
}
