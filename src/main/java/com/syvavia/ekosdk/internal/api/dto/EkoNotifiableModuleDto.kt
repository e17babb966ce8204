package com.syvavia.ekosdk.internal.api.dto

import com.google.gson.annotations.SerializedName

/**
 * One module (chat, social, video-streaming) of the user's push settings, and whose actions it
 * listens to or ignores (role ids); also the form a module change is saved in.
 */
data class EkoNotifiableModuleDto(
    @SerializedName("moduleName") var moduleName: String? = null,
    @SerializedName("isPushNotifiable") var isPushNotifiable: Boolean? = null,
    @SerializedName("listenFromRoleIds") var listenFromRoleIds: List<String>? = null,
    @SerializedName("ignoreFromRoleIds") var ignoreFromRoleIds: List<String>? = null
)
