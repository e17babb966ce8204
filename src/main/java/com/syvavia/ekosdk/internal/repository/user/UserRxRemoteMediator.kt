/*
 * Fetches pages of user search results from the server and turns each page into a stored token for
 * one keyword and sort order. The base mediator calls loadFirstPage, loadPage or loadNextPage.
 * Each of these builds query options and goes through executeRequest, which sends the query and
 * maps the reply into a UserQueryTokenEntity. primaryKeys and applyPrimaryKeysToToken tie each
 * token to the keyword and sortBy that produced it.
 */
package com.syvavia.ekosdk.internal.repository.user

import com.elvivik.socialcloud.sdk.AmityCoreClient
import com.syvavia.ekosdk.UserEntity
import com.syvavia.ekosdk.internal.AmityRxRemoteMediator
import com.syvavia.ekosdk.internal.api.EkoSocket
import com.syvavia.ekosdk.internal.api.socket.call.Call
import com.syvavia.ekosdk.internal.api.socket.call.UserQueryConverter
import com.syvavia.ekosdk.internal.api.socket.request.UserQueryRequest
import com.syvavia.ekosdk.internal.data.dao.UserQueryTokenDao
import com.syvavia.ekosdk.internal.data.model.UserQueryTokenEntity
import io.reactivex.Maybe

internal class UserRxRemoteMediator(private val keyword: String, private val sortBy: String,
                                    pageTokenStore: UserQueryTokenDao) : AmityRxRemoteMediator<UserEntity, UserQueryTokenEntity, UserQueryTokenDao>(pageTokenStore) {

    /**
     * The token records the page number it was asked for, the server time as updatedAt, and the
     * user ids in reply order; a reply with no users gives an empty id list, and missing cursors
     * leave next and previous null.
     */
    private fun executeRequest(options: UserQueryRequest.UserQueryOptions, pageNumber: Int): Maybe<UserQueryTokenEntity> {
        return EkoSocket.call(
                Call
                        .create(
                                UserQueryRequest(keyword, sortBy, options),
                                UserQueryConverter()
                        )
        )
                .map {
                    UserQueryTokenEntity().apply {
                        this.pageNumber = pageNumber
                        this.updatedAt = AmityCoreClient.getServerTime()
                        this.ids = it.users?.map { it.userId } ?: emptyList()
                        this.next = it.token?.next
                        this.previous = it.token?.previous
                    }
                }
                .toMaybe()
    }

    override fun loadFirstPage(pageSize: Int): Maybe<UserQueryTokenEntity> {
        var options = UserQueryRequest.UserQueryOptions(0, pageSize)
        return executeRequest(options, 1)
    }

    override fun loadPage(pageNumber: Int, pageSize: Int): Maybe<UserQueryTokenEntity> {
        // Offset paging: page 3 with a page size of 20 skips (3 - 1) * 20 = 40 users and asks for
        // 20.
        var options = UserQueryRequest.UserQueryOptions((pageNumber - 1) * pageSize, pageSize)
        return executeRequest(options, pageNumber)
    }

    override fun primaryKeys(): Map<String, Any> {
        return mapOf("keyword" to keyword, "sortBy" to sortBy)
    }

    override fun applyPrimaryKeysToToken(token: UserQueryTokenEntity): UserQueryTokenEntity {
        return token.apply {
            this.keyword = this@UserRxRemoteMediator.keyword
            this.sortBy = this@UserRxRemoteMediator.sortBy
        }
    }

    override fun loadNextPage(token: UserQueryTokenEntity, pageSize: Int): Maybe<UserQueryTokenEntity> {
        // Cursor paging instead of offset: only the saved next token is sent, and the page number
        // is the previous token's plus one.
        var options = UserQueryRequest.UserQueryOptions(token = token.next)
        return executeRequest(options, token.pageNumber + 1)
    }

    override fun stackFromEnd(): Boolean = false
}
