/*
 * Fetches a channel's messages over the socket in pages for the base remote mediator, and stamps
 * each returned query token with this query's filters. Each load method builds its own
 * MessageQueryOptions, whether a limit, a sync token taken from a stored token, or an offset, and
 * passes it to executeRequest. executeRequest sends one MessageQueryRequest that carries the fixed
 * channel, parent, tag and deletion filters. primaryKeys and applyPrimaryKeysToToken encode the
 * same filter values, so tokens line up with the query that produced them.
 */
package com.syvavia.ekosdk.internal.repository.message

import com.elvivik.socialcloud.sdk.core.AmityTags
import com.syvavia.ekosdk.internal.AmityRxRemoteMediator
import com.syvavia.ekosdk.internal.EkoMessageEntity
import com.syvavia.ekosdk.internal.api.EkoSocket
import com.syvavia.ekosdk.internal.api.socket.call.Call
import com.syvavia.ekosdk.internal.api.socket.call.MessageQueryConverter
import com.syvavia.ekosdk.internal.api.socket.request.MessageQueryRequest
import com.syvavia.ekosdk.internal.api.socket.request.MessageQueryRequest.MessageQueryOptions
import com.syvavia.ekosdk.internal.data.converter.EkoTagsTypeConverter
import com.syvavia.ekosdk.internal.data.dao.EkoMessageQueryTokenDao
import com.syvavia.ekosdk.internal.data.model.EkoMessageQueryToken

import io.reactivex.Maybe

/**
 * stackFromEnd chooses the shape of the first-page request, and every other parameter goes
 * unchanged into each request and into the key.
 */
internal class MessageRxRemoteMediator(
    private val channelId: String,
    private val parentId: String?,
    private val includingTags: AmityTags,
    private val excludingTags: AmityTags,
    private val isFilterByParentId: Boolean,
    private val isDeleted: Boolean?,
    private val stackFromEnd: Boolean,
    messageQueryTokenDao: EkoMessageQueryTokenDao) : AmityRxRemoteMediator<EkoMessageEntity, EkoMessageQueryToken, EkoMessageQueryTokenDao>(messageQueryTokenDao) {

    override fun loadFirstPage(pageSize: Int): Maybe<EkoMessageQueryToken> {
        // When stacking from the end, the first page sends only a limit, with no sync token or
        // offset.
        return if (stackFromEnd) {
            executeRequest(MessageQueryOptions(
                    limit = pageSize
            ), pageSize)
        } else {
            executeRequest(MessageQueryOptions(
                    pageToken = pageSize
            ), pageSize)
        }
    }

    /**
     * Paging backward reuses the previous sync token stored on an earlier page's token, and the
     * page size is used only to work out the page number.
     */
    override fun loadPreviousPage(token: EkoMessageQueryToken, pageSize: Int): Maybe<EkoMessageQueryToken> {
        return executeRequest(MessageQueryOptions(
                syncToken = token.previous
        ), pageSize)
    }

    override fun loadPage(pageNumber: Int, pageSize: Int): Maybe<EkoMessageQueryToken> {
        // Offsets count from 1: page 2 with size 20 gives offset 21.
        return executeRequest(MessageQueryOptions(
                offset = (pageNumber - 1) * pageSize + 1,
                limit = pageSize
        ), pageSize)
    }

    /**
     * Paging forward works the same way but uses token.next.
     */
    override fun loadNextPage(token: EkoMessageQueryToken, pageSize: Int): Maybe<EkoMessageQueryToken> {
        return executeRequest(MessageQueryOptions(
                syncToken = token.next
        ), pageSize)
    }

    /**
     * The filters come from the constructor, so only the options differ between the load paths.
     */
    private fun executeRequest(options: MessageQueryOptions, pageSize: Int): Maybe<EkoMessageQueryToken> {
        val request = MessageQueryRequest(channelId, isDeleted = isDeleted, parentId = parentId, isFilterByParentId = isFilterByParentId, includingTags = includingTags, excludingTags = excludingTags, options = options)

        return EkoSocket.call(Call.create(request, MessageQueryConverter()))
                .filter {
                    // An empty message list makes the Maybe complete without a value, so a page
                    // with no messages yields no token.
                    it.messages.isNotEmpty()
                }
                .map {
                    // page number derived from the channel segment of the last message
                    it.token.apply {
                        // For example, a last channelSegment of 45 with pageSize 20 gives
                        // ceil(2.25) = 3; dividing as Double makes a partial page round up instead
                        // of truncating.
                        pageNumber = Math.ceil(it.messages.last().channelSegment.toDouble() / pageSize).toInt()
                    }
                }
    }

    /**
     * Nulls become fixed values: a null parentId turns into an empty string, and a null isDeleted
     * turns into includingIsDeleted false with isDeleted false, so null and an explicit false
     * differ only in includingIsDeleted.
     */
    override fun primaryKeys(): Map<String, Any> {
        return mapOf("channelId" to channelId,
                "parentId" to (parentId ?: ""),
                "includingTags" to EkoTagsTypeConverter().ekoTagsToString(includingTags),
                "excludingTags" to EkoTagsTypeConverter().ekoTagsToString(excludingTags),
                "includingIsDeleted" to (isDeleted != null),
                "isDeleted" to (isDeleted ?: false),
                "isFilterByParentId" to isFilterByParentId)
    }

    override fun stackFromEnd() = stackFromEnd

    /**
     * The token gets the same values primaryKeys reports, with the same null handling, and the
     * token passed in is changed and then returned.
     */
    override fun applyPrimaryKeysToToken(token: EkoMessageQueryToken): EkoMessageQueryToken {
        token.apply {
            this.channelId = this@MessageRxRemoteMediator.channelId
            this.parentId = this@MessageRxRemoteMediator.parentId ?: ""
            this.includingTags = this@MessageRxRemoteMediator.includingTags
            this.excludingTags = this@MessageRxRemoteMediator.excludingTags
            this.includingIsDeleted = this@MessageRxRemoteMediator.isDeleted != null
            this.isDeleted = this@MessageRxRemoteMediator.isDeleted ?: false
            this.filterByParentId = this@MessageRxRemoteMediator.isFilterByParentId
        }
        return token
    }
}
