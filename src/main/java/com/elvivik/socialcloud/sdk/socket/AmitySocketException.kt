/*
 * Wraps socket failures as an AmityException with a numeric code. The constructor is private, so
 * instances come only from the companion's create methods, and each of them passes a null cause.
 */
package com.elvivik.socialcloud.sdk.socket

import com.elvivik.socialcloud.sdk.core.error.AmityError
import com.elvivik.socialcloud.sdk.core.error.AmityException
import com.elvivik.socialcloud.sdk.socket.model.SocketResponse

class AmitySocketException private constructor(
    message: String,
    cause: Throwable?,
    code: Int
) : AmityException(message, cause, code) {

    companion object {

        fun create(message: String, response: SocketResponse): AmitySocketException {
            // The code is taken from the response's getCode(); the response is not otherwise kept.
            return AmitySocketException(message, null, response.getCode())
        }

        fun create(message: String, error: AmityError): AmitySocketException {
            return create(message, error.code)
        }

        fun create(message: String, code: Int): AmitySocketException {
            return AmitySocketException(message, null, code)
        }
    }
}
