package com.syvavia.ekosdk.internal.api.mapper

import com.elvivik.socialcloud.sdk.core.user.AmityUserNotificationModule
import com.syvavia.ekosdk.internal.api.dto.EkoNotifiableModuleDto

/**
 * Turns the public module changes into the form they are saved in; no changes gives null.
 */
internal class EkoNotificationModuleRequestMapper {

    fun map(modifiers: List<AmityUserNotificationModule.MODIFIER>?): List<EkoNotifiableModuleDto>? {
        return modifiers?.map {
            EkoNotifiableModuleDto(
                moduleName = it.moduleName.value,
                isPushNotifiable = it.isEnabled,
                listenFromRoleIds = it.includedRoles,
                ignoreFromRoleIds = it.excludedRoles
            )
        }
    }
}
