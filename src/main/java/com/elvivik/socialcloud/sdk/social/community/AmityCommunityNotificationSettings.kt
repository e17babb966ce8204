/*
 * Holds the community-wide notification switch and the per-event states, which are exposed
 * read-only through two getters.
 */
package com.elvivik.socialcloud.sdk.social.community

data class AmityCommunityNotificationSettings(
        private val isEnabled: Boolean,
        private val events: List<AmityCommunityNotificationEvent>
) {

    fun getNotificationEvents(): List<AmityCommunityNotificationEvent> = events

    fun isEnabled(): Boolean = isEnabled

}
