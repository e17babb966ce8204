package com.syvavia.ekosdk.internal.api.dto

import com.google.gson.annotations.SerializedName

/**
 * One event (post.created, comment.replied, …) of a community's push settings: whether it is on,
 * whether the network allows it, and whose actions it listens to or ignores (role ids); also the
 * form an event change is saved in.
 */
data class EkoNotifiableEventDto(
    @SerializedName("name") var name: String? = null,
    @SerializedName("isPushNotifiable") var isPushNotifiable: Boolean? = null,
    @SerializedName("isNetworkEnabled") var isNetworkEnabled: Boolean? = null,
    @SerializedName("listenFromRoleIds") var listenFromRoleIds: List<String>? = null,
    @SerializedName("ignoreFromRoleIds") var ignoreFromRoleIds: List<String>? = null
)
