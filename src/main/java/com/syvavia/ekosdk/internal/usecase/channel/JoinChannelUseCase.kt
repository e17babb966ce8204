/*
 * Joins a channel by passing its ID to a new ChannelRepository and returns that repository's
 * Single, which emits the joined AmityChannel.
 */
package com.syvavia.ekosdk.internal.usecase.channel

import com.elvivik.socialcloud.sdk.chat.channel.AmityChannel
import com.syvavia.ekosdk.internal.repository.channel.ChannelRepository

import io.reactivex.Single

internal class JoinChannelUseCase {
    fun execute(channelId: String): Single<AmityChannel> {
        val channelRepo =  ChannelRepository()
        return channelRepo.joinChannel(channelId)
    }
}
