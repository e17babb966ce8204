/*
 * Reads whether notifications are allowed for a channel and wraps that flag in a channel
 * notification settings object, emitted once.
 */
package com.syvavia.ekosdk.internal.usecase.channel

import com.elvivik.socialcloud.sdk.social.channel.AmityChannelNotificationSettings
import com.syvavia.ekosdk.internal.repository.channel.ChannelNotificationRepository
import io.reactivex.Single

internal class GetChannelNotificationUseCase {
    fun execute(channelId: String): Single<AmityChannelNotificationSettings> {
        return ChannelNotificationRepository().isAllowed(channelId).map { AmityChannelNotificationSettings(it) }
    }
}
