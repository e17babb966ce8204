package com.syvavia.ekosdk.internal.api.socket.call

import com.elvivik.socialcloud.sdk.socket.model.SocketResponse
import com.syvavia.ekosdk.internal.api.dto.EkoPushNotificationModuleDto

/**
 * Reads the user-level push settings from a reply; nothing is stored.
 */
internal class PushNotificationModuleConverter : ResponseConverter<EkoPushNotificationModuleDto> {

    override fun convert(response: SocketResponse): EkoPushNotificationModuleDto {
        return response.getData(EkoPushNotificationModuleDto::class.java)
    }
}
