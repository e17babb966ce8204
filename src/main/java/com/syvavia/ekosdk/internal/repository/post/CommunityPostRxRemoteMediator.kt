/*
 * Pages a community's posts through CommunityPostQueryRequest for the AmityRxRemoteMediator base
 * class. It adds an onlyMe flag that is derived from whether any post types were requested. Every
 * load method goes through executeRequest. It converts the reply with CommunityFeedQueryConverter
 * keyed by primaryKeys() and stores cursors, page number and post ids in a
 * CommunityFeedQueryTokenEntity. loadNextPage continues from the next cursor and page number of an
 * earlier token.
 */
package com.syvavia.ekosdk.internal.repository.post

import com.elvivik.socialcloud.sdk.AmityCoreClient
import com.elvivik.socialcloud.sdk.social.feed.AmityPost
import com.syvavia.ekosdk.internal.AmityRxRemoteMediator
import com.syvavia.ekosdk.internal.PostEntity
import com.syvavia.ekosdk.internal.api.EkoSocket
import com.syvavia.ekosdk.internal.api.mapper.CommunityFeedQueryConverter
import com.syvavia.ekosdk.internal.api.socket.call.Call
import com.syvavia.ekosdk.internal.api.socket.request.CommunityPostQueryRequest
import com.syvavia.ekosdk.internal.api.socket.request.FeedQueryOptions
import com.syvavia.ekosdk.internal.data.dao.CommunityFeedQueryTokenDao
import com.syvavia.ekosdk.internal.data.model.CommunityFeedQueryTokenEntity
import io.reactivex.Maybe

internal class CommunityPostRxRemoteMediator(private val communityId: String,
                               private val sortBy: String,
                               private val isDeleted: Boolean?,
                               private val feedType: String,
                               private val postTypes: List<AmityPost.DataType>,
                                             communityFeedQueryTokenDao: CommunityFeedQueryTokenDao) : AmityRxRemoteMediator<PostEntity, CommunityFeedQueryTokenEntity, CommunityFeedQueryTokenDao>(communityFeedQueryTokenDao) {

    private fun executeRequest(queryOptions: FeedQueryOptions, pageNumber: Int): Maybe<CommunityFeedQueryTokenEntity> {
        // onlyMe is true exactly when no post types were given, because getDataTypes returns null
        // for an empty list. For example, postTypes [] sends onlyMe = true with a null type list.
        val onlyMe = getDataTypes().isNullOrEmpty()
        return EkoSocket.call(
                Call.create(
                        CommunityPostQueryRequest(communityId, sortBy, isDeleted, "community", feedType, getDataTypes(), queryOptions, onlyMe),
                        CommunityFeedQueryConverter(primaryKeys())
                )
        ).map { postQueryResponse ->
            CommunityFeedQueryTokenEntity().apply {
                this.updatedAt = AmityCoreClient.getServerTime()
                this.pageNumber = pageNumber
                // Without a paging block, next and previous stay null, and a later loadNextPage
                // then sends a null cursor.
                this.next = postQueryResponse.paging?.next
                this.previous = postQueryResponse.paging?.previous
                // The post ids are stored in the order the server returned them.
                this.ids = postQueryResponse.posts.map {
                    it.postId
                }
            }
        }.toMaybe()
    }

    private fun getDataTypes(): List<String>? {
        return if (postTypes.isNotEmpty()) {
            postTypes.map {
                it.getApiKey()
            }
        } else {
            null
        }
    }

    /**
     * Sorted so that callers passing the same types in a different order share one key string. The
     * keys are concatenated with no separator.
     */
    private fun getPostTypesString(): String {
        return StringBuilder().apply {
            postTypes.sortedBy {
                it.getApiKey()
            }.forEach {
                append(it.getApiKey())
            }
        }.toString()
    }

    override fun loadFirstPage(pageSize: Int): Maybe<CommunityFeedQueryTokenEntity> {
        return executeRequest(FeedQueryOptions(limit = pageSize), 1)
    }

    /**
     * Sends only the stored cursor, ignoring pageSize, and numbers the result one past the token's
     * page.
     */
    override fun loadNextPage(token: CommunityFeedQueryTokenEntity, pageSize: Int): Maybe<CommunityFeedQueryTokenEntity> {
        return executeRequest(FeedQueryOptions(next = token.next), token.pageNumber + 1)
    }

    override fun stackFromEnd(): Boolean {
        return false
    }

    /**
     * No cursor is sent here, so pageNumber only labels the resulting token.
     */
    override fun loadPage(pageNumber: Int, pageSize: Int): Maybe<CommunityFeedQueryTokenEntity> {
        return executeRequest(FeedQueryOptions(limit = pageSize), pageNumber)
    }

    override fun primaryKeys(): Map<String, Any?> {
        // A null isDeleted is stored as "", keeping it distinct from "true" and "false".
        return mapOf("communityId" to communityId, "sortBy" to sortBy, "feedType" to feedType, "isDeleted" to (isDeleted?.toString() ?: ""), "postTypes" to getPostTypesString())
    }

    /**
     * Must write the same values as primaryKeys, including the null-to-empty rule for isDeleted
     * and the sorted postTypes string.
     */
    override fun applyPrimaryKeysToToken(token: CommunityFeedQueryTokenEntity): CommunityFeedQueryTokenEntity {
        token.communityId = communityId
        token.sortBy = sortBy
        token.feedType = feedType
        token.isDeleted = isDeleted?.toString() ?: ""
        token.postTypes = getPostTypesString()
        return token
    }
}
