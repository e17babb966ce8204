/*
 * Pages one user's feed from the server for the base remote mediator. Every load goes through
 * executeRequest, which sends a user feed query built from the constructor's filters plus either a
 * size limit or the previous token's next cursor. It turns the response into a query token holding
 * the page number, both cursors and the returned post ids. primaryKeys and applyPrimaryKeysToToken
 * encode the same filters as strings, so the converter and the stored tokens carry matching keys.
 */
package com.syvavia.ekosdk.internal.repository.post

import com.elvivik.socialcloud.sdk.AmityCoreClient
import com.elvivik.socialcloud.sdk.social.feed.AmityPost
import com.syvavia.ekosdk.internal.AmityRxRemoteMediator
import com.syvavia.ekosdk.internal.PostEntity
import com.syvavia.ekosdk.internal.api.EkoSocket
import com.syvavia.ekosdk.internal.api.socket.call.Call
import com.syvavia.ekosdk.internal.api.socket.call.UserFeedQueryConverter
import com.syvavia.ekosdk.internal.api.socket.request.FeedQueryOptions
import com.syvavia.ekosdk.internal.api.socket.request.UserFeedQueryRequest
import com.syvavia.ekosdk.internal.data.dao.UserFeedQueryTokenDao
import com.syvavia.ekosdk.internal.data.model.UserFeedQueryTokenEntity
import io.reactivex.Maybe

internal class UserFeedRxRemoteMediator(
    private val userId: String,
    private val sortBy: String,
    private val isDeleted: Boolean?,
    private val postTypes: List<AmityPost.DataType>,
    userFeedQueryTokenDao: UserFeedQueryTokenDao
) :
    AmityRxRemoteMediator<PostEntity, UserFeedQueryTokenEntity, UserFeedQueryTokenDao>(
        userFeedQueryTokenDao
    ) {

    /**
     * Sends no cursor, so the server returns the first pageSize posts, labelled page 1.
     */
    override fun loadFirstPage(pageSize: Int): Maybe<UserFeedQueryTokenEntity> {
        return executeRequest(
            FeedQueryOptions(
                limit = pageSize
            ), 1
        )
    }

    /**
     * The cursor from the previous token picks the page, and the new token is numbered one past
     * it: a page 3 token yields page 4.
     */
    override fun loadNextPage(
        token: UserFeedQueryTokenEntity,
        pageSize: Int
    ): Maybe<UserFeedQueryTokenEntity> {
        return executeRequest(
            FeedQueryOptions(
                next = token.next
            ), token.pageNumber + 1
        )
    }

    /**
     * Sends the same limit-only request as the first page; pageNumber is written only into the
     * resulting token.
     */
    override fun loadPage(pageNumber: Int, pageSize: Int): Maybe<UserFeedQueryTokenEntity> {
        return executeRequest(
            FeedQueryOptions(
                limit = pageSize
            ), pageNumber
        )
    }

    private fun executeRequest(
        queryOptions: FeedQueryOptions,
        pageNumber: Int
    ): Maybe<UserFeedQueryTokenEntity> {
        // The converter is handed primaryKeys(), so it gets the same filter keys that are written
        // onto tokens.
        return EkoSocket.call(
            Call.create(
                UserFeedQueryRequest(
                    userId = userId,
                    sortBy = sortBy,
                    isDeleted = isDeleted,
                    postTypes = getDataTypes(),
                    queryOptions = queryOptions
                ),
                UserFeedQueryConverter(primaryKeys())
            )
        ).map { response ->
            UserFeedQueryTokenEntity().apply {
                this.updatedAt = AmityCoreClient.getServerTime()
                this.pageNumber = pageNumber
                // Paging may be absent, which leaves both cursors null.
                this.next = response.paging?.next
                this.previous = response.paging?.previous
                this.ids = response.posts.map {
                    return@map it.postId
                }
            }
        }.toMaybe()
    }

    /**
     * Gives null rather than an empty list when no post types were given.
     */
    private fun getDataTypes(): List<String>? {
        return if (postTypes.isNotEmpty()) {
            postTypes.map {
                return@map it.getApiKey()
            }
        } else {
            return null
        }
    }

    /**
     * Sorting by api key first makes the string independent of input order: keys b and a give ab,
     * and no types give an empty string.
     */
    private fun getPostTypesString(): String {
        val builder = StringBuilder()
        postTypes.sortedBy { it.getApiKey() }.forEach { value ->
            builder.append(value.getApiKey())
        }
        return builder.toString()
    }

    /**
     * A null isDeleted becomes an empty string; these values must stay equal to those
     * applyPrimaryKeysToToken writes.
     */
    override fun primaryKeys(): Map<String, Any> {
        return hashMapOf<String, Any>(
            "userId" to userId,
            "sortBy" to sortBy,
            "isDeleted" to (isDeleted?.toString() ?: ""),
            "postTypes" to getPostTypesString()
        )
    }

    override fun applyPrimaryKeysToToken(token: UserFeedQueryTokenEntity): UserFeedQueryTokenEntity {
        return token.apply {
            this.userId = this@UserFeedRxRemoteMediator.userId
            this.sortBy = this@UserFeedRxRemoteMediator.sortBy
            this.deleted = (this@UserFeedRxRemoteMediator.isDeleted?.toString() ?: "")
            this.postTypes = this@UserFeedRxRemoteMediator.getPostTypesString()
        }
    }

    override fun stackFromEnd(): Boolean {
        return false
    }
}
