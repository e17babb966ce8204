/*
 * Creates a channel of the given creation type from the supplied options and emits it, handing
 * everything to a new channel repository without checks of its own.
 */
package com.syvavia.ekosdk.internal.usecase.channel

import com.elvivik.socialcloud.sdk.chat.channel.AmityChannel
import com.elvivik.socialcloud.sdk.chat.channel.AmityChannelCreator
import com.elvivik.socialcloud.sdk.chat.channel.ChannelCreateOption
import com.syvavia.ekosdk.internal.repository.channel.ChannelRepository
import io.reactivex.Single

internal class CreateChannelUseCase {
    fun execute(creationType: AmityChannelCreator.CreationType, option: ChannelCreateOption): Single<AmityChannel> =
            ChannelRepository().createChannel(creationType, option)
}
