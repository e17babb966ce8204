/*
 * Streams the total unread count from the channel repository; no arguments are needed.
 */
package com.syvavia.ekosdk.internal.usecase.channel

import com.syvavia.ekosdk.internal.repository.channel.ChannelRepository
import io.reactivex.Flowable

internal class GetTotalUnreadCountChannelUseCase {
    fun execute(): Flowable<Int> =
            ChannelRepository().getTotalUnreadCount()
}
