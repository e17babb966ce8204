/*
 * Leaves a channel through a new ChannelRepository; the returned Completable only reports whether
 * leaving finished or failed.
 */
package com.syvavia.ekosdk.internal.usecase.channel

import com.syvavia.ekosdk.internal.repository.channel.ChannelRepository

import io.reactivex.Completable

internal class LeaveChannelUseCase {

    fun execute(channelId: String): Completable {
        val repository = ChannelRepository()
        return repository.leaveChannel(channelId)
    }
}
