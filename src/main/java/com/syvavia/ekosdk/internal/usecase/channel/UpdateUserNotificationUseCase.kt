/*
 * Saves user-level notification settings, a single enabled flag plus optional per-module
 * modifiers, through a new UserNotificationRepository; a null modifier list is forwarded as is.
 */
package com.syvavia.ekosdk.internal.usecase.channel

import com.elvivik.socialcloud.sdk.core.user.AmityUserNotificationModule
import com.syvavia.ekosdk.internal.repository.user.UserNotificationRepository

import io.reactivex.Completable

internal class UpdateUserNotificationUseCase {

    fun execute(
            isEnabled: Boolean,
            moduleModifiers: List<AmityUserNotificationModule.MODIFIER>? = null
    ): Completable {
        val repository = UserNotificationRepository()
        return repository.saveNotificationSettings(isEnabled, moduleModifiers)
    }
}
