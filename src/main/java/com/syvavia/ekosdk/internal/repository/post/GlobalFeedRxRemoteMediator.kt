/*
 * Pages the global post feed for the AmityRxRemoteMediator base class. Each load method calls
 * executeRequest. It sends a GlobalFeedQueryRequest holding only limit or cursor options and
 * converts the reply with GlobalFeedPagingConverter. It then records cursors, page number and post
 * ids in a GlobalFeedQueryTokenEntity. The query has one fixed key, so primaryKeys and
 * applyPrimaryKeysToToken both reduce to deleted being false.
 */
package com.syvavia.ekosdk.internal.repository.post

import com.elvivik.socialcloud.sdk.AmityCoreClient
import com.syvavia.ekosdk.internal.AmityRxRemoteMediator
import com.syvavia.ekosdk.internal.PostEntity
import com.syvavia.ekosdk.internal.api.EkoSocket
import com.syvavia.ekosdk.internal.api.socket.call.Call
import com.syvavia.ekosdk.internal.api.socket.call.GlobalFeedPagingConverter
import com.syvavia.ekosdk.internal.api.socket.request.FeedQueryOptions
import com.syvavia.ekosdk.internal.api.socket.request.GlobalFeedQueryRequest
import com.syvavia.ekosdk.internal.data.dao.GlobalFeedQueryTokenDao
import com.syvavia.ekosdk.internal.data.model.GlobalFeedQueryTokenEntity
import io.reactivex.Maybe

internal class GlobalFeedRxRemoteMediator(globalFeedQueryTokenDao: GlobalFeedQueryTokenDao) : AmityRxRemoteMediator<PostEntity, GlobalFeedQueryTokenEntity, GlobalFeedQueryTokenDao>(globalFeedQueryTokenDao) {

    /**
     * Unlike the community mediators, pageNumber is also passed to GlobalFeedPagingConverter along
     * with the fixed keys.
     */
    private fun executeRequest(queryOptions: FeedQueryOptions, pageNumber: Int): Maybe<GlobalFeedQueryTokenEntity> {
        return EkoSocket.call(
                Call.create(
                        GlobalFeedQueryRequest(queryOptions),
                        GlobalFeedPagingConverter(primaryKeys(), pageNumber)
                )
        )
                .map { postQueryResponse ->
                    GlobalFeedQueryTokenEntity().apply {
                        this.updatedAt = AmityCoreClient.getServerTime()
                        this.pageNumber = pageNumber
                        // A missing paging block leaves both cursors null.
                        this.next = postQueryResponse.paging?.next
                        this.previous = postQueryResponse.paging?.previous
                        this.ids = postQueryResponse.posts.map {
                            it.postId
                        }
                    }
                }.toMaybe()
    }

    override fun loadFirstPage(pageSize: Int): Maybe<GlobalFeedQueryTokenEntity> {
        return executeRequest(FeedQueryOptions(limit = pageSize), 1)
    }

    override fun loadNextPage(token: GlobalFeedQueryTokenEntity, pageSize: Int): Maybe<GlobalFeedQueryTokenEntity> {
        // Uses the token's next cursor and ignores pageSize. A token at page 2 yields page 3.
        return executeRequest(FeedQueryOptions(next = token.next), token.pageNumber + 1)
    }

    override fun stackFromEnd(): Boolean {
        return false
    }

    /**
     * Only a limit is sent, so the requested page number is used for the converter and the token,
     * not by the request itself.
     */
    override fun loadPage(pageNumber: Int, pageSize: Int): Maybe<GlobalFeedQueryTokenEntity> {
        return executeRequest(FeedQueryOptions(limit = pageSize), pageNumber)
    }

    override fun primaryKeys(): Map<String, Any?> {
        // Every global feed query shares this single key, isDeleted = false.
        return mapOf("isDeleted" to false)
    }

    override fun applyPrimaryKeysToToken(token: GlobalFeedQueryTokenEntity): GlobalFeedQueryTokenEntity {
        // Mirrors primaryKeys by setting the token's deleted flag to the same false value.
        token.deleted = false
        return token
    }
}
