package com.syvavia.ekosdk.internal.api.mapper

import com.elvivik.socialcloud.sdk.social.community.AmityCommunityNotificationEvent
import com.syvavia.ekosdk.internal.api.dto.EkoNotifiableEventDto

/**
 * Turns the public event changes of a community into the form they are saved in; no changes
 * gives null.
 */
internal class EkoCommunityNotificationEventRequestMapper {

    fun map(modifiers: List<AmityCommunityNotificationEvent.MODIFIER>?): List<EkoNotifiableEventDto>? {
        return modifiers?.map {
            EkoNotifiableEventDto(
                name = it.eventName.value,
                isPushNotifiable = it.isEnabled,
                listenFromRoleIds = it.includedRoles,
                ignoreFromRoleIds = it.excludedRoles
            )
        }
    }
}
