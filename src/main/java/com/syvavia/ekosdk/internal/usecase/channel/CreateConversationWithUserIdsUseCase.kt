/*
 * Creates a conversation channel from the options, passes the distinct flag straight to the
 * channel repository, and emits the resulting channel.
 */
package com.syvavia.ekosdk.internal.usecase.channel

import com.elvivik.socialcloud.sdk.chat.channel.AmityChannel
import com.elvivik.socialcloud.sdk.chat.channel.ChannelCreateOption
import com.syvavia.ekosdk.internal.repository.channel.ChannelRepository
import io.reactivex.Single

internal class CreateConversationWithUserIdsUseCase {
    fun execute(isDistinct: Boolean, option: ChannelCreateOption): Single<AmityChannel> =
            ChannelRepository().createConversationWithUserIds(isDistinct, option)
}
