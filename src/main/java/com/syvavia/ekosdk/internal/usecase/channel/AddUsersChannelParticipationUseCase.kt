/*
 * Adds the given users to a channel as participants and emits the resulting channel, using a fresh
 * repository on each call.
 */
package com.syvavia.ekosdk.internal.usecase.channel

import com.elvivik.socialcloud.sdk.chat.channel.AmityChannel
import com.syvavia.ekosdk.internal.repository.channel.ChannelParticipationRepository
import io.reactivex.Single

internal class AddUsersChannelParticipationUseCase {
    fun execute(channelId: String, userIds: List<String>): Single<AmityChannel> = ChannelParticipationRepository().addUsers(channelId, userIds)
}
