/*
 * Streams channels as PagingData that match the deletion state, channel types, filter, tags to
 * include and exclude, and sort order. It takes the same arguments as the PagedList use case
 * above, and the nullable isDeleted is passed on as it is without checks.
 */
package com.syvavia.ekosdk.internal.usecase.channel

import androidx.paging.PagingData
import com.elvivik.socialcloud.sdk.chat.channel.AmityChannel
import com.elvivik.socialcloud.sdk.chat.channel.AmityChannelFilter
import com.elvivik.socialcloud.sdk.chat.channel.AmityChannelSortOption
import com.elvivik.socialcloud.sdk.core.AmityTags
import com.syvavia.ekosdk.internal.repository.channel.ChannelRepository
import io.reactivex.Flowable

internal class GetChannelPagingDataUseCase {
    fun execute(
            isDeleted: Boolean?,
            types: Set<AmityChannel.Type>,
            filter: AmityChannelFilter,
            includingTags: AmityTags,
            excludingTags: AmityTags,
            sortBy: AmityChannelSortOption): Flowable<PagingData<AmityChannel>> =
            ChannelRepository().getChannelPagingData(isDeleted, types, filter, includingTags, excludingTags, sortBy)
}
