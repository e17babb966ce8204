/*
 * Lifts the channel-wide mute by passing the channel ID to a new ChannelModerationRepository and
 * returning its Completable.
 */
package com.syvavia.ekosdk.internal.usecase.channel

import com.syvavia.ekosdk.internal.repository.channel.ChannelModerationRepository

import io.reactivex.Completable

internal class UnMuteChannelUseCase {

    fun execute(channelId: String) : Completable {
        val moderation = ChannelModerationRepository()
        return  moderation.unmuteChannel(channelId);
    }
}
