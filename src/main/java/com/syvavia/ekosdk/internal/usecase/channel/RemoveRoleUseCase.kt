/*
 * Removes a role from the listed channel users through a new ChannelModerationRepository;
 * ignoreElement discards the value that call emits, so callers see only completion or an error.
 */
package com.syvavia.ekosdk.internal.usecase.channel

import com.syvavia.ekosdk.internal.repository.channel.ChannelModerationRepository

import io.reactivex.Completable

internal class RemoveRoleUseCase {

    fun execute(
            channelId: String,
            role: String,
            userIds: List<String>
    ): Completable {
        val moderation = ChannelModerationRepository()
        return moderation.removeRole(channelId, role, userIds).ignoreElement()
    }
}
