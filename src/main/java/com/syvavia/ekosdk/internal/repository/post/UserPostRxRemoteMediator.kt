/*
 * Pages the posts targeted at one user from the server for the base remote mediator, using a
 * general post query with target type user. Every load goes through executeRequest, which combines
 * the constructor's filters with either a size limit or the previous token's next cursor. It turns
 * each response into a query token with the page number, cursors and returned post ids.
 * primaryKeys and applyPrimaryKeysToToken encode the same filters as strings, and tokens use the
 * user feed token type and DAO.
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
import com.syvavia.ekosdk.internal.api.socket.request.PostQueryRequest
import com.syvavia.ekosdk.internal.data.dao.UserFeedQueryTokenDao
import com.syvavia.ekosdk.internal.data.model.UserFeedQueryTokenEntity
import io.reactivex.Maybe

internal class UserPostRxRemoteMediator(
    private val userId: String,
    private val sortBy: String,
    private val isDeleted: Boolean?,
    private val postTypes: List<AmityPost.DataType>,
    userFeedQueryTokenDao: UserFeedQueryTokenDao) : AmityRxRemoteMediator<PostEntity, UserFeedQueryTokenEntity, UserFeedQueryTokenDao>(userFeedQueryTokenDao) {

    /**
     * Sends no cursor, so the server returns the first pageSize posts, labelled page 1.
     */
    override fun loadFirstPage(pageSize: Int): Maybe<UserFeedQueryTokenEntity> {
        return executeRequest(
            queryOptions = FeedQueryOptions(
                limit = pageSize
            ),
            pageNumber = 1
        )
    }

    /**
     * The previous token's next cursor picks the page, and the new token is numbered one past it:
     * a page 2 token yields page 3.
     */
    override fun loadNextPage(token: UserFeedQueryTokenEntity, pageSize: Int): Maybe<UserFeedQueryTokenEntity> {
        return executeRequest(
            queryOptions = FeedQueryOptions(
                next = token.next
            ),
            pageNumber = token.pageNumber + 1
        )
    }

    /**
     * Builds the same limit-only request as the first page; pageNumber only labels the resulting
     * token.
     */
    override fun loadPage(pageNumber: Int, pageSize: Int): Maybe<UserFeedQueryTokenEntity> {
        return executeRequest(
            queryOptions = FeedQueryOptions(
                limit = pageSize
            ),
            pageNumber = pageNumber
        )
    }

    private fun executeRequest(queryOptions: FeedQueryOptions, pageNumber: Int): Maybe<UserFeedQueryTokenEntity> {
        // getDataTypes returns null or a non-empty list, so this flag is true exactly when
        // postTypes is empty.
        val matchAllPostTypeFilter = getDataTypes().isNullOrEmpty()
        return EkoSocket.call(
            Call.create(
                PostQueryRequest(
                    targetType = "user",
                    targetId = userId,
                    sortBy = sortBy,
                    isDeleted = isDeleted,
                    postTypes = getDataTypes(),
                    queryOptions = queryOptions,
                    matchAllPostTypeFilter = matchAllPostTypeFilter
                ),
                UserFeedQueryConverter(primaryKeys())
            )
        ).map { response ->
            UserFeedQueryTokenEntity().apply {
                this.updatedAt = AmityCoreClient.getServerTime()
                this.pageNumber = pageNumber
                // Missing paging leaves both cursors null.
                this.next = response.paging?.next
                this.previous = response.paging?.previous
                // Ids keep the order the server returned them in.
                this.ids = response.posts.map {
                    return@map it.postId
                }
            }
        }.toMaybe()
    }

    /**
     * Returns null instead of an empty list when no post types were given.
     */
    private fun getDataTypes() : List<String>? {
        return if (postTypes.isNotEmpty()) {
            postTypes.map {
                return@map it.getApiKey()
            }
        } else {
            return null
        }
    }

    /**
     * Sorting by api key first means any ordering of the same types gives one string: keys b and a
     * give ab, and an empty list gives an empty string.
     */
    private fun getPostTypesString(): String {
        val builder = StringBuilder()
        postTypes.sortedBy { it.getApiKey() }.forEach { value ->
            builder.append(value.getApiKey())
        }
        return builder.toString()
    }

    /**
     * A null isDeleted becomes an empty string and true becomes "true"; these values must match
     * applyPrimaryKeysToToken.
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
            this.userId = this@UserPostRxRemoteMediator.userId
            this.sortBy = this@UserPostRxRemoteMediator.sortBy
            this.deleted = (this@UserPostRxRemoteMediator.isDeleted?.toString() ?: "")
            this.postTypes = this@UserPostRxRemoteMediator.getPostTypesString()
        }
    }

    override fun stackFromEnd(): Boolean {
        return false
    }
}
