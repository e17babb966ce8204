/*
 * Streams channel members as PagedList pages, narrowed by roles and the membership filter and
 * ordered by the sort option. All four arguments go unchanged to a new participation repository.
 * The PagingData use case below takes the same arguments.
 */
package com.syvavia.ekosdk.internal.usecase.channel

import androidx.paging.PagedList
import com.elvivik.socialcloud.sdk.chat.channel.AmityChannelMember
import com.elvivik.socialcloud.sdk.chat.channel.AmityChannelMembershipFilter
import com.elvivik.socialcloud.sdk.chat.channel.AmityChannelMembershipSortOption
import com.elvivik.socialcloud.sdk.core.permission.AmityRoles
import com.syvavia.ekosdk.internal.repository.channel.ChannelParticipationRepository
import io.reactivex.Flowable

internal class GetChannelMembershipPagedListUseCase {
    fun execute(
            channelId: String,
            roles: AmityRoles,
            filter: AmityChannelMembershipFilter,
            sortOption: AmityChannelMembershipSortOption): Flowable<PagedList<AmityChannelMember>> =
            ChannelParticipationRepository().getChannelMembershipPagedList(channelId, roles, filter, sortOption)
}
