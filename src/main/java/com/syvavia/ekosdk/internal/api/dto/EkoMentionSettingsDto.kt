package com.syvavia.ekosdk.internal.api.dto

import com.google.gson.annotations.SerializedName

/**
 * The mention part of the network's chat settings.
 */
internal class EkoMentionSettingsDto(
    @SerializedName("isAllowMentionedChannelEnabled") val isAllowMentionedChannelEnabled: Boolean = false
)
