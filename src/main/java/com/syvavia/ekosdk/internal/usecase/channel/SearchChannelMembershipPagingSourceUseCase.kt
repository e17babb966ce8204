/*
 * Builds a paged, searchable list of a channel's members for AndroidX Paging consumers. The
 * channel ID, role set, membership filters and optional keyword go unchanged to a new
 * ChannelParticipationRepository, which returns a Flowable of PagingData. A null keyword is passed
 * through as is, so the repository decides how a search without a keyword behaves.
 */
package com.syvavia.ekosdk.internal.usecase.channel

import androidx.paging.PagingData

import com.elvivik.socialcloud.sdk.chat.channel.AmityChannelMember
import com.elvivik.socialcloud.sdk.chat.channel.AmityChannelMembership
import com.elvivik.socialcloud.sdk.core.permission.AmityRoles
import com.syvavia.ekosdk.internal.repository.channel.ChannelParticipationRepository

import io.reactivex.Flowable

internal class SearchChannelMembershipPagingSourceUseCase {

    fun execute(
            channelId: String,
            roles: AmityRoles,
            filters: List<AmityChannelMembership>,
            keyword: String?
    ): Flowable<PagingData<AmityChannelMember>> {
        val participation = ChannelParticipationRepository()
        return participation.searchChannelMembershipPagingData(channelId, roles, filters, keyword)
    }
}
