/*
 * Builds exceptions that carry an integer error code, given directly or taken from an AmityError,
 * so AmityError.from can map a caught throwable back to its kind; a code that no AmityError has
 * maps to UNKNOWN.
 */
package com.elvivik.socialcloud.sdk.core.error

/**
 * An error of the SDK carrying the numeric code of its AmityError.
 */
open class AmityException(message: String?, cause: Throwable?, val code: Int) : Exception(message, cause) {

    companion object {
        @JvmStatic
        fun create(message: String?, cause: Throwable?, code: Int): AmityException =
            AmityException(message, cause, code)

        @JvmStatic
        fun create(message: String?, cause: Throwable? = null, error: AmityError): AmityException =
            AmityException(message, cause, error.code)

        @JvmStatic
        @JvmName("createWithErrorCode")
        fun create(message: String?, errorCode: AmityError): AmityException =
            AmityException(message, null, errorCode.code)
    }
}
