/*
 * Mutes a whole channel for the given Joda Duration by passing both values unchanged to a new
 * ChannelModerationRepository and returning its Completable.
 */
package com.syvavia.ekosdk.internal.usecase.channel

import com.syvavia.ekosdk.internal.repository.channel.ChannelModerationRepository

import io.reactivex.Completable

import org.joda.time.Duration

internal class MuteChannelUseCase {

    fun execute(channelId: String, timeout: Duration): Completable {
        val moderation = ChannelModerationRepository()
        return moderation.muteChannel(channelId, timeout)
    }
}
