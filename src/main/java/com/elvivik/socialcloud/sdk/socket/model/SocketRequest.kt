package com.elvivik.socialcloud.sdk.socket.model

/**
 * A remote call over the chat socket: the method names the server procedure, the request's own
 * fields (as JSON) are its parameters.
 */
interface SocketRequest {
    fun method(): String
}
