/*
 * Reads session limit settings from JSON keys e, lgin, lgout, tlgout and tlgin. The public getters
 * replace null with false, 0 or an empty string.
 */
package common.models

import com.google.gson.annotations.SerializedName

data class SessionLimitDto(
        @SerializedName("e") private var _enabled: Boolean? = false,
        @SerializedName("lgin") private var _loginTimestamp: Long? = 0,
        @SerializedName("lgout") private var _logoutAt: Long? = -1,
        @SerializedName("tlgout") private var _logoutText: String? = "",
        @SerializedName("tlgin") private var _loginText: String? = ""
) {
    val enabled: Boolean
        get() = _enabled ?: false

    val loginText: String
        get() = _loginText ?: ""

    val loginTimestamp: Long
        get() = _loginTimestamp ?: 0

    /**
     * A null value reads as 0, which differs from the constructor default of -1.
     */
    val logoutAt: Long
        get() = _logoutAt ?: 0

    val logoutText: String
        get() = _logoutText ?: ""
}
