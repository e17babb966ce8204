/*
 * Turns notifications for one channel on or off by forwarding the channel ID and flag to a new
 * ChannelNotificationRepository and returning its Completable.
 */
package com.syvavia.ekosdk.internal.usecase.channel

import com.syvavia.ekosdk.internal.repository.channel.ChannelNotificationRepository

import io.reactivex.Completable

internal class SetAllowedNotificationUseCase {

    fun execute(channelId: String, allowed: Boolean): Completable {
        val notificationRepo = ChannelNotificationRepository()

        return notificationRepo.setAllowed(channelId, allowed)
    }
}
