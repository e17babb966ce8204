package com.syvavia.ekosdk.internal.data.boundarycallback

import androidx.paging.PagedList
import com.elvivik.socialcloud.sdk.chat.channel.AmityChannelMember
import com.elvivik.socialcloud.sdk.chat.channel.AmityChannelMembershipFilter
import com.elvivik.socialcloud.sdk.chat.channel.AmityChannelMembershipSortOption
import com.elvivik.socialcloud.sdk.core.permission.AmityRoles
import com.syvavia.ekosdk.internal.api.EkoSocket
import com.syvavia.ekosdk.internal.api.socket.call.Call
import com.syvavia.ekosdk.internal.api.socket.call.ChannelMembershipGetQueryConverter
import com.syvavia.ekosdk.internal.api.socket.request.ChannelMembershipQueryRequest
import com.syvavia.ekosdk.internal.api.socket.request.ChannelMembershipQueryRequest.ChannelMembershipQueryOptions
import com.syvavia.ekosdk.internal.util.RxEko
import io.reactivex.schedulers.Schedulers

/**
 * Loads a channel's members page by page into the membership table, which the paged list reads:
 * the first page at construction, the next one each time the list reaches its end.
 */
internal class EkoChannelMembershipBoundaryCallback(
        private val channelId: String,
        private val roles: AmityRoles,
        private val filter: AmityChannelMembershipFilter,
        private val sortOption: AmityChannelMembershipSortOption,
        val pageSize: Int
) : PagedList.BoundaryCallback<AmityChannelMember>() {

    /**
     * The connection token of the page after the last one loaded; null when there is none.
     */
    @Volatile
    private var next: String? = null

    init {
        call(ChannelMembershipQueryOptions(0, pageSize))
    }

    private fun call(options: ChannelMembershipQueryOptions) {
        EkoSocket.call(
                Call.create(
                        ChannelMembershipQueryRequest(channelId, roles.takeIf { it.isNotEmpty() }, filter.apiKey, sortOption.apiKey, options),
                        ChannelMembershipGetQueryConverter()))
                .doOnError { next = options.connection }
                .subscribeOn(Schedulers.io())
                .subscribe({ next = it.token.next }, RxEko.LOG_ERROR_CONSUMER)
    }

    override fun onItemAtEndLoaded(itemAtEnd: AmityChannelMember) {
        next?.takeIf { it.isNotEmpty() }?.let {
            next = null
            call(ChannelMembershipQueryOptions(connection = it))
        }
    }
}
