package com.elvivik.socialcloud.sdk.chat.channel

import androidx.paging.PagedList
import androidx.paging.PagingData

import com.elvivik.socialcloud.sdk.core.AmityTags
import com.syvavia.ekosdk.internal.usecase.channel.GetChannelPagedListUseCase
import com.syvavia.ekosdk.internal.usecase.channel.GetChannelPagingDataUseCase

import io.reactivex.Flowable

/**
 * [AmityChannelQuery] allows user to query channels.
 *
 */
abstract class AmityChannelQuery internal constructor(
    private val isDeleted: Boolean?,
    private val types: Set<AmityChannel.Type>,
    private val filter: AmityChannelFilter,
    private val includingTags: AmityTags,
    private val excludingTags: AmityTags,
    private val sortBy: AmityChannelSortOption,
) {

    /**
     * Returns a stream which you can observe to get a new
     * `PagingData<AmityChannel>` object everytime there are changes.
     *
     * @return `g<PagingData<AmityChannel>>`
     */
    fun getPagingData(): Flowable<PagingData<AmityChannel>> {
        // Each call builds a new use case and a new stream from the same stored options, so one
        // query object can be observed more than once without the streams sharing state.
        return GetChannelPagingDataUseCase().execute(
            isDeleted,
            types,
            filter,
            includingTags,
            excludingTags,
            sortBy
        )
    }

    /**
     * Returns a stream which you can observe to get a `PagedList<AmityChannel>`.
     *
     * @return `g<PagedList<AmityChannel>>`
     */
    fun query(): Flowable<PagedList<AmityChannel>> {
        // The same six options are passed in the same order as in getPagingData, so both streams
        // see the same filter; keep the two argument lists in step when either changes.
        return GetChannelPagedListUseCase().execute(
            isDeleted,
            types,
            filter,
            includingTags,
            excludingTags,
            sortBy
        )
    }
}
