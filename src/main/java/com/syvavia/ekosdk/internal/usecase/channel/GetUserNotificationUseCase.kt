/*
 * Loads the user notification settings from the user notification repository and emits them once;
 * no arguments are needed.
 */
package com.syvavia.ekosdk.internal.usecase.channel

import com.elvivik.socialcloud.sdk.core.user.AmityUserNotificationSettings
import com.syvavia.ekosdk.internal.repository.user.UserNotificationRepository
import io.reactivex.Single

internal class GetUserNotificationUseCase {
    fun execute(): Single<AmityUserNotificationSettings> {
        return UserNotificationRepository().getNotificationSettings()
    }
}
