/*
 * Reads and writes one community's push notification settings over the socket and keeps no state
 * between calls. getNotificationSettings sends a community get-settings request, decodes the reply
 * with PushNotificationEventConverter and then maps the result to
 * AmityCommunityNotificationSettings. saveNotificationSettings first converts the caller's event
 * modifiers to socket form and then sends a save request through rpc. It completes when that
 * succeeds, and the reply body is ignored.
 */
package com.syvavia.ekosdk.internal.repository.notification

import com.elvivik.socialcloud.sdk.social.community.AmityCommunityNotificationEvent
import com.elvivik.socialcloud.sdk.social.community.AmityCommunityNotificationSettings
import com.syvavia.ekosdk.internal.api.EkoSocket
import com.syvavia.ekosdk.internal.api.mapper.EkoCommunityNotificationEventRequestMapper
import com.syvavia.ekosdk.internal.api.socket.call.Call
import com.syvavia.ekosdk.internal.api.socket.call.PushNotificationEventConverter
import com.syvavia.ekosdk.internal.api.socket.request.NotificationGetSettingsRequest
import com.syvavia.ekosdk.internal.api.socket.request.NotificationSaveSettingsRequest
import com.syvavia.ekosdk.internal.mapper.EkoPushNotificationMapper
import io.reactivex.Completable
import io.reactivex.Single

class CommunityNotificationRepository {

    fun getNotificationSettings(communityId: String): Single<AmityCommunityNotificationSettings> {
        return EkoSocket.call(
            Call.create(
                NotificationGetSettingsRequest.Community(communityId),
                PushNotificationEventConverter()
            )
        )
            .map {
                // A new mapper is made for each emission, and it runs inside map, so an exception
                // while mapping becomes an error of the returned Single.
                val mapper = EkoPushNotificationMapper()
                mapper.mapToCommunityNotificationSettings(it)
            }
    }

    fun saveNotificationSettings(
        communityId: String,
        isEnabled: Boolean,
        eventModifiers: List<AmityCommunityNotificationEvent.MODIFIER>?
    ): Completable {
        // The modifiers are converted before the request is built, and a null list is passed to
        // the mapper unchanged. The enabled flag and the modifiers travel in the same save
        // request.
        val socketModifier = EkoCommunityNotificationEventRequestMapper().map(eventModifiers)
        return EkoSocket.rpc(
            NotificationSaveSettingsRequest.Community(
                communityId,
                isEnabled,
                socketModifier
            )
        )
            .ignoreElement()
    }
}
