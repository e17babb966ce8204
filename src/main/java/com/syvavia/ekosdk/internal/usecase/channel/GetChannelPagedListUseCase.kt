/*
 * Streams channels as PagedList pages that match the deletion state, channel types, filter, tags
 * to include and exclude, and sort order. isDeleted is nullable and passed on as it is, so the
 * repository decides what null means. Nothing is checked here.
 */
package com.syvavia.ekosdk.internal.usecase.channel

import androidx.paging.PagedList
import com.elvivik.socialcloud.sdk.chat.channel.AmityChannel
import com.elvivik.socialcloud.sdk.chat.channel.AmityChannelFilter
import com.elvivik.socialcloud.sdk.chat.channel.AmityChannelSortOption
import com.elvivik.socialcloud.sdk.core.AmityTags
import com.syvavia.ekosdk.internal.repository.channel.ChannelRepository
import io.reactivex.Flowable

internal class GetChannelPagedListUseCase {
    fun execute(
            isDeleted: Boolean?,
            types: Set<AmityChannel.Type>,
            filter: AmityChannelFilter,
            includingTags: AmityTags,
            excludingTags: AmityTags,
            sortBy: AmityChannelSortOption): Flowable<PagedList<AmityChannel>> =
            ChannelRepository().getChannelPagedList(isDeleted, types, filter, includingTags, excludingTags, sortBy)
}
