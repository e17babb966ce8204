/*
 * Reads and saves the current user's push notification settings over the socket.
 * getNotificationSettings sends a user-level get request, converts the reply with
 * PushNotificationModuleConverter and maps it to AmityUserNotificationSettings.
 * saveNotificationSettings sends the enabled flag with mapped module modifiers as an RPC.
 */
package com.syvavia.ekosdk.internal.repository.user

import com.elvivik.socialcloud.sdk.core.user.AmityUserNotificationModule
import com.elvivik.socialcloud.sdk.core.user.AmityUserNotificationSettings
import com.syvavia.ekosdk.internal.api.EkoSocket
import com.syvavia.ekosdk.internal.api.mapper.EkoNotificationModuleRequestMapper
import com.syvavia.ekosdk.internal.api.socket.call.Call
import com.syvavia.ekosdk.internal.api.socket.call.PushNotificationModuleConverter
import com.syvavia.ekosdk.internal.api.socket.request.NotificationGetSettingsRequest
import com.syvavia.ekosdk.internal.api.socket.request.NotificationSaveSettingsRequest
import com.syvavia.ekosdk.internal.mapper.EkoPushNotificationMapper
import io.reactivex.Completable
import io.reactivex.Single

class UserNotificationRepository {

    fun getNotificationSettings(): Single<AmityUserNotificationSettings> =
            EkoSocket.call(
                    Call
                            .create(
                                    NotificationGetSettingsRequest.User(),
                                    PushNotificationModuleConverter()
                            )
            )
                    .map {
                        EkoPushNotificationMapper().mapToUserNotificationSettings(it)
                    }

    /**
     * moduleModifiers defaults to null and goes straight to EkoNotificationModuleRequestMapper;
     * ignoreElement drops the RPC reply, so callers only see completion or an error.
     */
    fun saveNotificationSettings(
            isEnabled: Boolean,
            moduleModifiers: List<AmityUserNotificationModule.MODIFIER>? = null
    ): Completable =
            EkoSocket.rpc(
                    NotificationSaveSettingsRequest
                            .User(
                                    isEnabled,
                                    EkoNotificationModuleRequestMapper().map(
                                            moduleModifiers
                                    )
                            )
            )
                    .ignoreElement()
}
