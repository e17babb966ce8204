/*
 * Fetches pages of channel query results from the server for AmityRxRemoteMediator, which is given
 * EkoChannelQueryTokenDao for the returned tokens. Each request combines the fixed channel types,
 * filter and included tags with paging options. Numbered pages use skip and limit, and a following
 * page uses the previous token's next cursor. primaryKeys and applyPrimaryKeysToToken carry the
 * same four query values, one as a map and one as token fields.
 */
package com.syvavia.ekosdk.internal.repository.channel

import com.elvivik.socialcloud.sdk.chat.channel.AmityChannel
import com.elvivik.socialcloud.sdk.chat.channel.AmityChannelFilter
import com.elvivik.socialcloud.sdk.core.AmityTags
import com.syvavia.ekosdk.EkoChannelWithMembershipAndExtra
import com.syvavia.ekosdk.internal.AmityRxRemoteMediator
import com.syvavia.ekosdk.internal.api.EkoSocket
import com.syvavia.ekosdk.internal.api.socket.call.Call
import com.syvavia.ekosdk.internal.api.socket.call.ChannelQueryConverter
import com.syvavia.ekosdk.internal.api.socket.request.ChannelQueryRequest
import com.syvavia.ekosdk.internal.api.socket.request.ChannelQueryRequest.ChannelQueryOptions
import com.syvavia.ekosdk.internal.data.converter.AmityChannelTypesConverter
import com.syvavia.ekosdk.internal.data.converter.EkoTagsTypeConverter
import com.syvavia.ekosdk.internal.data.dao.EkoChannelQueryTokenDao
import com.syvavia.ekosdk.internal.data.model.EkoChannelQueryToken

import io.reactivex.Maybe

internal class ChannelRxRemoteMediator(private val channelTypes: List<AmityChannel.Type>,
                                       private val filter: AmityChannelFilter,
                                       private val includingTags: AmityTags,
                                       channelQueryTokenDao: EkoChannelQueryTokenDao)
    : AmityRxRemoteMediator<EkoChannelWithMembershipAndExtra, EkoChannelQueryToken, EkoChannelQueryTokenDao>(channelQueryTokenDao) {

    // Empty result pages produce no token.
    private fun executeRequest(channelQueryOption: ChannelQueryOptions, pageNumber: Int): Maybe<EkoChannelQueryToken> {
        // Channel types are sent by their apiKey. The token from the converter gets pageNumber set
        // to the requested page, and that same object is returned.
        return EkoSocket.call(Call.create(ChannelQueryRequest(channelTypes = channelTypes.map { it.apiKey }, filter = filter.apiKey, includingTags = includingTags, options = channelQueryOption), ChannelQueryConverter()))
                .filter { it.channelDtoList.isNotEmpty() }
                .map { it.token.also { it.pageNumber = pageNumber } }
    }

    override fun loadFirstPage(pageSize: Int): Maybe<EkoChannelQueryToken> {
        return executeRequest(ChannelQueryOptions(0, pageSize), 1)
    }

    override fun loadPage(pageNumber: Int, pageSize: Int): Maybe<EkoChannelQueryToken> {
        val limit = pageSize
        // Skips one full page for each earlier page: page 3 with size 20 gives skip 40 and limit
        // 20.
        val skip = (pageNumber - 1) * limit
        return executeRequest(ChannelQueryOptions(skip, limit), pageNumber)
    }

    /**
     * Excluded tags are always an empty AmityTags, serialized with the same converter as
     * includingTags.
     */
    override fun primaryKeys(): Map<String, Any> {
        return mapOf(Pair("types", AmityChannelTypesConverter().typeToJson(channelTypes))
                , Pair("filter", filter.apiKey)
                , Pair("includingTags", EkoTagsTypeConverter().ekoTagsToString(includingTags))
                , Pair("excludingTags", EkoTagsTypeConverter().ekoTagsToString(AmityTags())))
    }

    /**
     * Writes onto the given token the same values primaryKeys reports, including an empty
     * excludingTags, and returns that token.
     */
    override fun applyPrimaryKeysToToken(token: EkoChannelQueryToken): EkoChannelQueryToken {
        return token.apply {
            types = channelTypes
            filter = this@ChannelRxRemoteMediator.filter
            includingTags = this@ChannelRxRemoteMediator.includingTags
            excludingTags = AmityTags()
        }
    }

    /**
     * Follows the server's next cursor instead of a skip offset. The result is numbered one past
     * the token's page, so page numbers keep rising.
     */
    override fun loadNextPage(token: EkoChannelQueryToken, pageSize: Int): Maybe<EkoChannelQueryToken> {
        return executeRequest(ChannelQueryOptions(next = token.next)
                , token.pageNumber + 1)
    }

    /**
     * Fixed to false for every channel query.
     */
    override fun stackFromEnd(): Boolean {
        return false
    }
}
