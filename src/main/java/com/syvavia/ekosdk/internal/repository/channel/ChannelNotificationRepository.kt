/*
 * Supplies channel-specific notification setting requests to BaseNotificationRepository, which
 * performs the actual read and write. Each override only wraps the channel id in the Channel
 * variant of the request.
 */
package com.syvavia.ekosdk.internal.repository.channel

import com.syvavia.ekosdk.internal.api.socket.request.NotificationGetSettingsRequest
import com.syvavia.ekosdk.internal.api.socket.request.NotificationSaveSettingsRequest
import com.syvavia.ekosdk.internal.repository.notification.BaseNotificationRepository

import io.reactivex.Completable
import io.reactivex.Single

internal class ChannelNotificationRepository : BaseNotificationRepository() {
    override fun isAllowed(channelId: String): Single<Boolean> {
        return isAllowed(
                NotificationGetSettingsRequest.Channel(
                        channelId
                )
        )
    }

    /**
     * The save request takes the allowed flag first and the channel id second.
     */
    override fun setAllowed(channelId: String, allowed: Boolean): Completable {
        return setAllowed(
                NotificationSaveSettingsRequest.Channel(
                        allowed,
                        channelId
                )
        )
    }
}
