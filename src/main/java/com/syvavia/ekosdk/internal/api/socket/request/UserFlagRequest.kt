package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest

/**
 * Flags a user on behalf of the current user (named like user.unflag, without "v3/").
 */
internal data class UserFlagRequest(var userId: String? = null) : SocketRequest {
    override fun method(): String = "user.flag"
}
