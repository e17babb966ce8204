/*
 * Returns a Flowable of AmityChannel for one channel ID straight from a new ChannelRepository, so
 * subscribers receive whatever updates that repository emits.
 */
package com.syvavia.ekosdk.internal.usecase.channel

import com.elvivik.socialcloud.sdk.chat.channel.AmityChannel
import com.syvavia.ekosdk.internal.repository.channel.ChannelRepository

import io.reactivex.Flowable

internal class ObserveChannelUseCase {
    fun execute(channelId: String): Flowable<AmityChannel> {
        val channelRepo = ChannelRepository()
        return channelRepo.observeChannel(channelId)
    }
}
