/*
 * Starts a refresh of the channel and returns the repository's observed stream for that channel
 * id.
 */
package com.syvavia.ekosdk.internal.usecase.channel

import com.elvivik.socialcloud.sdk.chat.channel.AmityChannel
import com.syvavia.ekosdk.internal.repository.channel.ChannelRepository
import io.reactivex.Flowable

internal class GetChannelUseCase {
    fun execute(channelId: String): Flowable<AmityChannel> =

            ChannelRepository().run {
                // The fetch is subscribed on the spot with empty callbacks and the subscription is
                // not kept, so its errors are swallowed.
                fetchChannel(channelId).doOnComplete { }.subscribe({ }, { })
                return observeChannel(channelId)
            }
}
