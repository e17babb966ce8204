/*
 * Adds a role to the given users in a channel, dropping the repository's result value and
 * reporting only completion or error.
 */
package com.syvavia.ekosdk.internal.usecase.channel

import com.syvavia.ekosdk.internal.repository.channel.ChannelModerationRepository
import io.reactivex.Completable

internal class AddRoleUseCase {
    fun execute(channelId: String, role: String, userIds: List<String>): Completable =
            ChannelModerationRepository().addRole(channelId, role, userIds).ignoreElement()
}
