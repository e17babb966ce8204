/*
 * Fetches channel memberships page by page over the socket for one combination of channel, roles,
 * filter and sort order, producing query tokens for the paging base class. Numbered page loads
 * become offset requests, while next-page loads follow the previous token's connection cursor.
 * Each emitted token is stamped with its page number. primaryKeys and applyPrimaryKeysToToken tie
 * stored tokens to these same query parameters.
 */
package com.syvavia.ekosdk.internal.repository.channel

import com.elvivik.socialcloud.sdk.chat.channel.AmityChannelMembershipFilter
import com.elvivik.socialcloud.sdk.core.permission.AmityRoles
import com.syvavia.ekosdk.internal.AmityRxRemoteMediator
import com.syvavia.ekosdk.internal.api.EkoSocket
import com.syvavia.ekosdk.internal.api.socket.call.Call
import com.syvavia.ekosdk.internal.api.socket.call.ChannelMembershipGetQueryConverter
import com.syvavia.ekosdk.internal.api.socket.request.ChannelMembershipQueryRequest
import com.syvavia.ekosdk.internal.api.socket.request.ChannelMembershipQueryRequest.ChannelMembershipQueryOptions
import com.syvavia.ekosdk.internal.data.converter.EkoRolesTypeConverter
import com.syvavia.ekosdk.internal.data.dao.EkoChannelMembershipQueryTokenDao
import com.syvavia.ekosdk.internal.data.model.EkoChannelMembershipQueryToken
import com.syvavia.ekosdk.internal.entity.ChannelMembershipEntity

import io.reactivex.Maybe

internal class ChannelMembershipRxRemoteMediator(private val channelId: String, private val roles: AmityRoles, private val filter: AmityChannelMembershipFilter, private val sortBy: String, membershipQueryTokenDao: EkoChannelMembershipQueryTokenDao) : AmityRxRemoteMediator<ChannelMembershipEntity, EkoChannelMembershipQueryToken, EkoChannelMembershipQueryTokenDao>(membershipQueryTokenDao) {

    override fun loadFirstPage(pageSize: Int): Maybe<EkoChannelMembershipQueryToken> {
        return executeRequest(ChannelMembershipQueryOptions(0, pageSize), 1)
    }

    override fun loadPage(pageNumber: Int, pageSize: Int): Maybe<EkoChannelMembershipQueryToken> {
        // The first options argument is (pageNumber - 1) * pageSize. For example, page 3 with size
        // 20 gives 40, and page 1 gives 0, matching loadFirstPage.
        return executeRequest(ChannelMembershipQueryOptions((pageNumber - 1) * pageSize, pageSize), pageNumber)
    }

    override fun loadNextPage(token: EkoChannelMembershipQueryToken, pageSize: Int): Maybe<EkoChannelMembershipQueryToken> {
        // Uses the cursor from the previous token instead of an offset and numbers the new token
        // one past the previous token.
        return executeRequest(ChannelMembershipQueryOptions(connection = token.getNext()), token.getPageNumber() + 1)
    }

    override fun primaryKeys(): Map<String, Any> {
        // Roles are turned into a string by EkoRolesTypeConverter and the filter into its apiKey,
        // while channelId and sortBy are used as given.
        return mapOf("channelId" to channelId, "roles" to EkoRolesTypeConverter().ekoRolesToString(roles), "filter" to filter.apiKey, "sortBy" to sortBy)
    }

    override fun applyPrimaryKeysToToken(token: EkoChannelMembershipQueryToken): EkoChannelMembershipQueryToken {
        token.channelId = channelId
        token.roles = roles
        token.filter = filter
        token.sortBy = sortBy
        return token
    }

    private fun executeRequest(options: ChannelMembershipQueryOptions, pageNumber: Int): Maybe<EkoChannelMembershipQueryToken> {
        // An empty role set is sent as null rather than as an empty collection.
        val call = Call.create(ChannelMembershipQueryRequest(channelId, if (roles.isEmpty()) null else roles, filter.apiKey, sortBy, options), ChannelMembershipGetQueryConverter()).let {
            EkoSocket.call(it)
        }.filter {
            // A response with no memberships emits nothing, so the Maybe completes without a
            // token.
            it.channelMembershipDtoList.isNotEmpty()
        }.map {
            it.token.apply {
                this.pageNumber = pageNumber
            }
        }
        return call
    }

    /**
     * Memberships are not stacked from the end.
     */
    override fun stackFromEnd(): Boolean {
        return false
    }
}
