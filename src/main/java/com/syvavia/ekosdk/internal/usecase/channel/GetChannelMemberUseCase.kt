/*
 * Streams one user's membership in a channel as a Flowable from the participation repository,
 * looked up by channel id and user id.
 */
package com.syvavia.ekosdk.internal.usecase.channel

import com.elvivik.socialcloud.sdk.chat.channel.AmityChannelMember
import com.syvavia.ekosdk.internal.repository.channel.ChannelParticipationRepository
import io.reactivex.Flowable

internal class GetChannelMemberUseCase {
    fun execute(channelId: String, userId: String): Flowable<AmityChannelMember> =
            ChannelParticipationRepository().getUser(channelId, userId)
}
