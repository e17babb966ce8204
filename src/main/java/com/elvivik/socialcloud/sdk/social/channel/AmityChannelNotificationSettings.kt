package com.elvivik.socialcloud.sdk.social.channel

/**
 * A channel's push notification setting for the current user: whether notifications are on.
 */
data class AmityChannelNotificationSettings(private val isEnabled: Boolean) {

    fun isEnabled(): Boolean = isEnabled
}
