package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest
import com.syvavia.ekosdk.internal.repository.notification.BaseNotificationRepository

/**
 * Turns push notifications on or off at one level.
 */
sealed class NotificationSaveSettingsRequest(val level: BaseNotificationRepository.LEVEL) : SocketRequest {

    override fun method(): String = "v3/notification-setting.save"

    class Channel(val isPushNotifiable: Boolean, val channelId: String) :
        NotificationSaveSettingsRequest(BaseNotificationRepository.LEVEL.CHANNEL)

    /**
     * notifiableEvents: the module changes (one object per module), or null to change none.
     */
    class User(val isPushNotifiable: Boolean, val notifiableEvents: List<Any>?) :
        NotificationSaveSettingsRequest(BaseNotificationRepository.LEVEL.USER)

    /**
     * notifiableEvents: the event changes (one object per event), or null to change none.
     */
    class Community(val communityId: String, val isPushNotifiable: Boolean, val notifiableEvents: List<Any>?) :
        NotificationSaveSettingsRequest(BaseNotificationRepository.LEVEL.COMMUNITY)
}
