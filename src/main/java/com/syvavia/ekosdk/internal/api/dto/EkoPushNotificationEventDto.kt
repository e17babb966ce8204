package com.syvavia.ekosdk.internal.api.dto

import com.google.gson.annotations.SerializedName

/**
 * A community's push settings reply: on or off, and the per-event settings.
 */
data class EkoPushNotificationEventDto(
    @SerializedName("isPushNotifiable") var isPushNotifiable: Boolean? = null,
    @SerializedName("notifiableEvents") var notifiableEvents: List<EkoNotifiableEventDto>? = null
)
