/*
 * Mutes the listed users in one channel for the given Duration; all three arguments go unchanged
 * to a new ChannelModerationRepository, and its Completable is returned with no prior validation.
 */
package com.syvavia.ekosdk.internal.usecase.channel

import com.syvavia.ekosdk.internal.repository.channel.ChannelModerationRepository

import io.reactivex.Completable

import org.joda.time.Duration

internal class MuteUsersChannelUseCase {

    fun execute(
            channelId: String,
            timeout: Duration,
            userIds: List<String>
    ): Completable {
        val moderation = ChannelModerationRepository()
        return moderation.muteUsers(channelId, timeout, userIds)
    }
}
