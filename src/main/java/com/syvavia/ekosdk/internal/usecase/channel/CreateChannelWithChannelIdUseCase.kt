/*
 * Creates a channel under an id the caller chooses, with the given creation type and options, and
 * emits the created channel. The id goes to the channel repository unchecked.
 */
package com.syvavia.ekosdk.internal.usecase.channel

import com.elvivik.socialcloud.sdk.chat.channel.AmityChannel
import com.elvivik.socialcloud.sdk.chat.channel.AmityChannelCreator
import com.elvivik.socialcloud.sdk.chat.channel.ChannelCreateOption
import com.syvavia.ekosdk.internal.repository.channel.ChannelRepository
import io.reactivex.Single

internal class CreateChannelWithChannelIdUseCase {
    fun execute(channelId: String, creationType: AmityChannelCreator.CreationType, option: ChannelCreateOption): Single<AmityChannel> =
            ChannelRepository().createChannelWithChannelId(channelId, creationType, option)
}
