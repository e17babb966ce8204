/*
 * Unmutes the listed users in one channel through a new ChannelModerationRepository; unlike the
 * unban use cases, no input validation runs first.
 */
package com.syvavia.ekosdk.internal.usecase.channel

import com.syvavia.ekosdk.internal.repository.channel.ChannelModerationRepository

import io.reactivex.Completable

internal class UnMuteUsersChannelUseCase {

    fun execute(channelId: String, userIds: List<String>) : Completable {
        val moderation = ChannelModerationRepository()
        return moderation.unmuteUsers(channelId, userIds)
    }
}
