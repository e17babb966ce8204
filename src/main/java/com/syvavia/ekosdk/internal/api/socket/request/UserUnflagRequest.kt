package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest

/**
 * User unflag request.
 *
 */
internal data class UserUnflagRequest (
    /**
     *  A user Id of the user that is going to be unflagged.
     */
    var userId: String? = null
) : SocketRequest {

    /**
     * This name has no "v3/" prefix, unlike the other user requests.
     */
    override fun method(): String {
       return "user.unflag"
    }
}
