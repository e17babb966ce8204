/*
 * Updates a channel with the given ChannelUpdateOption after checking the channel ID, returning a
 * Single of the updated AmityChannel from a new ChannelRepository.
 */
package com.syvavia.ekosdk.internal.usecase.channel

import com.elvivik.socialcloud.sdk.chat.channel.AmityChannel
import com.syvavia.ekosdk.internal.repository.channel.ChannelRepository
import com.syvavia.ekosdk.internal.repository.channel.ChannelUpdateOption
import com.syvavia.ekosdk.internal.util.EkoPreconditions

import io.reactivex.Single

internal class UpdateChannelUseCase {
    fun execute(channelId: String, option: ChannelUpdateOption): Single<AmityChannel> {
        // Runs eagerly inside execute, before the Single is built; the option argument itself is
        // not checked here.
        EkoPreconditions.checkValidParameter(channelId, "channelId")
        val channelRepo = ChannelRepository()
        return channelRepo.updateChannel(channelId, option)
    }
}
