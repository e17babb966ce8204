/*
 * Removes the listed users from a channel's participants through a new
 * ChannelParticipationRepository and returns its Single, which emits the AmityChannel the
 * repository hands back.
 */
package com.syvavia.ekosdk.internal.usecase.channel

import com.elvivik.socialcloud.sdk.chat.channel.AmityChannel
import com.syvavia.ekosdk.internal.repository.channel.ChannelParticipationRepository

import io.reactivex.Single

internal class RemoveUsersChannelParticipationUseCase {

    fun execute(channelId: String, userIds: List<String>): Single<AmityChannel> {
        val participation = ChannelParticipationRepository()
        return participation.removeUsers(channelId, userIds)
    }
}
