package com.syvavia.ekosdk.internal.repository.channel

import com.syvavia.ekosdk.internal.api.socket.request.NotificationGetSettingsRequest
import com.syvavia.ekosdk.internal.api.socket.request.NotificationSaveSettingsRequest
import com.syvavia.ekosdk.internal.repository.notification.BaseNotificationRepository

import io.reactivex.Completable as b
import io.reactivex.Single as z

/**
 * Channel-scoped notification settings. The shared request handling lives in
 * BaseNotificationRepository; this class only supplies the Channel variants.
 */
internal class ChannelNotificationRepository : BaseNotificationRepository() {
    override fun isAllowed(channelId: String): z<Boolean> {
        return isAllowed(
                NotificationGetSettingsRequest.Channel(
                        channelId
                )
        )
    }

    override fun setAllowed(channelId: String, allowed: Boolean): b {
        // The save request takes allowed before channelId, the reverse of this method's
        // parameters.
        return setAllowed(
                NotificationSaveSettingsRequest.Channel(
                        allowed,
                        channelId
                )
        )
    }
}
