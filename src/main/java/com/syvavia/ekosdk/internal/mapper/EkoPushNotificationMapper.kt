/*
 * Turns push notification settings DTOs into the public settings types, one for a user's modules
 * and one for a community's events. Each public method reads the top-level push flag, which is
 * false when absent. It maps the nested list, which is empty when absent. The list helpers drop
 * entries whose names map to the unknown value and build one settings object for each remaining
 * entry. Each object's role filter comes from mapRolesFilter, applied to the entry's listen and
 * ignore role id lists.
 */
package com.syvavia.ekosdk.internal.mapper

import com.elvivik.socialcloud.sdk.core.error.AmityError
import com.elvivik.socialcloud.sdk.core.error.AmityException
import com.elvivik.socialcloud.sdk.core.permission.AmityRoles
import com.elvivik.socialcloud.sdk.core.permission.AmityRolesFilter
import com.elvivik.socialcloud.sdk.core.user.AmityUserNotificationModule
import com.elvivik.socialcloud.sdk.core.user.AmityUserNotificationModuleName
import com.elvivik.socialcloud.sdk.core.user.AmityUserNotificationSettings
import com.elvivik.socialcloud.sdk.social.community.AmityCommunityNotificationEvent
import com.elvivik.socialcloud.sdk.social.community.AmityCommunityNotificationEventName
import com.elvivik.socialcloud.sdk.social.community.AmityCommunityNotificationSettings
import com.syvavia.ekosdk.internal.api.dto.EkoNotifiableEventDto
import com.syvavia.ekosdk.internal.api.dto.EkoNotifiableModuleDto
import com.syvavia.ekosdk.internal.api.dto.EkoPushNotificationEventDto
import com.syvavia.ekosdk.internal.api.dto.EkoPushNotificationModuleDto

class EkoPushNotificationMapper {

    /**
     * Example: with isPushNotifiable null and notifiableEvents null, the settings are off and
     * contain no modules.
     */
    fun mapToUserNotificationSettings(pushNotificationModuleDto: EkoPushNotificationModuleDto): AmityUserNotificationSettings {
        return AmityUserNotificationSettings(
                pushNotificationModuleDto.isPushNotifiable ?: false,
                pushNotificationModuleDto.notifiableEvents?.let { mapUserEvents(it) } ?: emptyList()
        )
    }

    /**
     * Uses the same defaults as the user version; each event also carries a network flag, which is
     * false when absent.
     */
    fun mapToCommunityNotificationSettings(pushNotificationEventDto: EkoPushNotificationEventDto): AmityCommunityNotificationSettings {
        return AmityCommunityNotificationSettings(
                pushNotificationEventDto.isPushNotifiable ?: false,
                pushNotificationEventDto.notifiableEvents?.let { mapCommunityEvents(it) } ?: emptyList()
        )
    }

    /**
     * Output order follows input order, minus the filtered entries. Names that enumOf maps to
     * UNKNOWN_MODULE are dropped without error. Only a name that maps to some other value not
     * handled below reaches the else branch, which aborts the whole mapping with a MALFORMED_DATA
     * exception.
     */
    private fun mapUserEvents(events: List<EkoNotifiableModuleDto>): List<AmityUserNotificationModule> {
        return events
            .filterNot { AmityUserNotificationModuleName.enumOf(it.moduleName) == AmityUserNotificationModuleName.UNKNOWN_MODULE }
            .map {
                // Each handled module gets its push flag, false when absent, and a role filter
                // built from its listen and ignore lists.
                when (AmityUserNotificationModuleName.enumOf(it.moduleName)) {
                    AmityUserNotificationModuleName.SOCIAL -> AmityUserNotificationModule.SOCIAL(
                        it.isPushNotifiable ?: false,
                        mapRolesFilter(it.listenFromRoleIds, it.ignoreFromRoleIds)
                    )
                    AmityUserNotificationModuleName.CHAT -> AmityUserNotificationModule.CHAT(
                        it.isPushNotifiable ?: false,
                        mapRolesFilter(it.listenFromRoleIds, it.ignoreFromRoleIds)
                    )
                    AmityUserNotificationModuleName.VIDEO_STREAMING -> AmityUserNotificationModule.VIDEO_STREAMING(
                        it.isPushNotifiable ?: false,
                        mapRolesFilter(it.listenFromRoleIds, it.ignoreFromRoleIds)
                    )
                    else -> throw AmityException.create(message = "Unrecognized notification module", errorCode = AmityError.MALFORMED_DATA)
                }

            }
    }

    /**
     * Works like mapUserEvents for community events. Unknown names are skipped, and the five
     * handled names each become their own event type with push and network flags defaulting to
     * false. Any other name throws a MALFORMED_DATA exception that ends the mapping.
     */
    private fun mapCommunityEvents(events: List<EkoNotifiableEventDto>): List<AmityCommunityNotificationEvent> {
        return events
            .filterNot { AmityCommunityNotificationEventName.enumOf(it.name) == AmityCommunityNotificationEventName.UNKNOWN_EVENT }
            .map {
                when (AmityCommunityNotificationEventName.enumOf(it.name)) {
                    AmityCommunityNotificationEventName.POST_CREATED -> AmityCommunityNotificationEvent.POST_CREATED(
                        it.isPushNotifiable ?: false,
                        it.isNetworkEnabled ?: false,
                        mapRolesFilter(it.listenFromRoleIds, it.ignoreFromRoleIds)
                    )
                    AmityCommunityNotificationEventName.POST_REACTED -> AmityCommunityNotificationEvent.POST_REACTED(
                        it.isPushNotifiable ?: false,
                        it.isNetworkEnabled ?: false,
                        mapRolesFilter(it.listenFromRoleIds, it.ignoreFromRoleIds)
                    )
                    AmityCommunityNotificationEventName.COMMENT_CREATED -> AmityCommunityNotificationEvent.COMMENT_CREATED(
                        it.isPushNotifiable ?: false,
                        it.isNetworkEnabled ?: false,
                        mapRolesFilter(it.listenFromRoleIds, it.ignoreFromRoleIds)
                    )
                    AmityCommunityNotificationEventName.COMMENT_REACTED -> AmityCommunityNotificationEvent.COMMENT_REACTED(
                        it.isPushNotifiable ?: false,
                        it.isNetworkEnabled ?: false,
                        mapRolesFilter(it.listenFromRoleIds, it.ignoreFromRoleIds)
                    )
                    AmityCommunityNotificationEventName.COMMENT_REPLIED -> AmityCommunityNotificationEvent.COMMENT_REPLIED(
                        it.isPushNotifiable ?: false,
                        it.isNetworkEnabled ?: false,
                        mapRolesFilter(it.listenFromRoleIds, it.ignoreFromRoleIds)
                    )
                    else -> throw AmityException.create(message = "Unrecognized notification module", errorCode = AmityError.MALFORMED_DATA)
                }
            }
    }

    /**
     * Listen roles take priority over ignore roles. Example: listen null with ignore empty gives
     * All. Listen [a] with ignore [b] gives ONLY(a) and drops b. Listen empty with ignore [b]
     * gives NOT(b).
     */
    private fun mapRolesFilter(
        includedRoles: List<String>? = null,
        excludedRoles: List<String>? = null
    ): AmityRolesFilter {
        return when {
            includedRoles.isNullOrEmpty() && excludedRoles.isNullOrEmpty() -> AmityRolesFilter.All
            // The else branch below is reached only when the listen list is null or empty and the
            // ignore list is not, so excludedRoles is non-null there.
            !includedRoles.isNullOrEmpty() -> AmityRolesFilter.ONLY(AmityRoles(includedRoles))
            else -> AmityRolesFilter.NOT(AmityRoles(excludedRoles!!))
        }

    }

}
