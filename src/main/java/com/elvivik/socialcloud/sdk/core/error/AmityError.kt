package com.elvivik.socialcloud.sdk.core.error

/**
 * The error kinds the server and the SDK report, each with its numeric code. The codes are the
 * ones the chat server sends in a failed socket reply, the socket "error" event and the sessions
 * call.
 */
enum class AmityError(private val value: Int) {
    BAD_REQUEST_ERROR(400000),
    INVALID_PARAMETER(400001),
    UNAUTHORIZED_ERROR(400100),
    FORBIDDEN_ERROR(400300),
    USER_IS_BANNED(400302),
    USER_IS_GLOBAL_BANNED(400312),
    ITEM_NOT_FOUND(400400),
    CONNECTION_ERROR(800000),
    MALFORMED_DATA(800110),
    FILE_SIZE_EXCEEDED(800120),
    UNKNOWN(800100);

    val code: Int
        @JvmName("codeValue") get() = value

    fun getCode(): Int = value

    fun `is`(error: AmityError): Boolean = this == error

    companion object {
        @JvmStatic
        fun from(code: Int): AmityError = values().firstOrNull { it.value == code } ?: UNKNOWN

        @JvmStatic
        fun from(throwable: Throwable?): AmityError = when (throwable) {
            is AmityException -> from(throwable.code)
            else -> UNKNOWN
        }
    }
}
