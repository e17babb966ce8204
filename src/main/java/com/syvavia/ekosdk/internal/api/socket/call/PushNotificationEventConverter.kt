package com.syvavia.ekosdk.internal.api.socket.call

import com.elvivik.socialcloud.sdk.socket.model.SocketResponse
import com.syvavia.ekosdk.internal.api.dto.EkoPushNotificationEventDto

/**
 * Reads a community's push settings from a reply; nothing is stored.
 */
internal class PushNotificationEventConverter : ResponseConverter<EkoPushNotificationEventDto> {

    override fun convert(response: SocketResponse): EkoPushNotificationEventDto {
        return response.getData(EkoPushNotificationEventDto::class.java)
    }
}
