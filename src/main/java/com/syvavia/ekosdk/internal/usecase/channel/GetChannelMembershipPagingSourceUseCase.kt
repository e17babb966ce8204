/*
 * Streams channel members as PagingData, narrowed by roles and the membership filter and ordered
 * by the sort option. Although the class is named after a paging source, it returns the
 * repository's PagingData Flowable, and all four arguments pass through unchanged.
 */
package com.syvavia.ekosdk.internal.usecase.channel

import androidx.paging.PagingData
import com.elvivik.socialcloud.sdk.chat.channel.AmityChannelMember
import com.elvivik.socialcloud.sdk.chat.channel.AmityChannelMembershipFilter
import com.elvivik.socialcloud.sdk.chat.channel.AmityChannelMembershipSortOption
import com.elvivik.socialcloud.sdk.core.permission.AmityRoles
import com.syvavia.ekosdk.internal.repository.channel.ChannelParticipationRepository
import io.reactivex.Flowable

internal class GetChannelMembershipPagingSourceUseCase {
    fun execute(
            channelId: String,
            roles: AmityRoles,
            filter: AmityChannelMembershipFilter,
            sortOption: AmityChannelMembershipSortOption): Flowable<PagingData<AmityChannelMember>> =
            ChannelParticipationRepository().getChannelMembershipPagingData(channelId, roles, filter, sortOption)
}
