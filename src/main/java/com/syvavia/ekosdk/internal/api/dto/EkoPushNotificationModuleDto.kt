package com.syvavia.ekosdk.internal.api.dto

import com.google.gson.annotations.SerializedName

/**
 * The user-level push settings reply: on or off, and the per-module settings.
 */
data class EkoPushNotificationModuleDto(
    @SerializedName("isPushNotifiable") var isPushNotifiable: Boolean? = null,
    @SerializedName("notifiableEvents") var notifiableEvents: List<EkoNotifiableModuleDto>? = null
)
