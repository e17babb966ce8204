/*
 * Reads push settings at one level. Each nested subclass fixes that level through the superclass
 * constructor and adds the id its level needs.
 */
package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest
import com.syvavia.ekosdk.internal.repository.notification.BaseNotificationRepository

/**
 * Reads the push notification settings at one level; the reply's data holds isPushNotifiable.
 */
sealed class NotificationGetSettingsRequest(val level: BaseNotificationRepository.LEVEL) : SocketRequest {

    /**
     * All levels share this one method name, and the level and id fields tell the requests apart.
     */
    override fun method(): String = "v3/notification-setting.get"

    class Channel(val channelId: String) : NotificationGetSettingsRequest(BaseNotificationRepository.LEVEL.CHANNEL)

    /**
     * The user level carries no id, only its level.
     */
    class User : NotificationGetSettingsRequest(BaseNotificationRepository.LEVEL.USER)

    class Community(val communityId: String) : NotificationGetSettingsRequest(BaseNotificationRepository.LEVEL.COMMUNITY)
}
