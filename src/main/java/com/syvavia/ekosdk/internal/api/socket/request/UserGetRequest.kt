package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest

/**
 *  Request class which contains all properties which passes as request payload of [SocketRequest]
 *  for getting list of users
 */
internal data class UserGetRequest(
        var userIds: List<String>? = null
) : SocketRequest {
    /**
     * The returned name picks the server call, with userIds as its payload.
     */
    override fun method(): String = "v3/user.getList"
}
