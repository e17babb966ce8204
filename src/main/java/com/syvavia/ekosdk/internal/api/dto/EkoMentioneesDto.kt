package com.syvavia.ekosdk.internal.api.dto

import com.google.gson.annotations.SerializedName

/**
 * One mention entry of a message, post or comment: its type ("user" or "channel") and the
 * mentioned user ids.
 */
data class EkoMentioneesDto(
    @SerializedName("type") val type: String? = null,
    @SerializedName("userIds") val userIds: List<String>? = null
)
