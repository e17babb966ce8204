/*
 * Reads JSON keys e, mp, msg and more into private nullable fields. The public getters turn null
 * into false or an empty string.
 */
package common.models

import com.google.gson.annotations.SerializedName

data class ReminderLimitVerifiedDto(
        @SerializedName("e") private var _enabled: Boolean? = null,
        @SerializedName("mp") private var _myAccountPath: String? = null,
        @SerializedName("msg") private var _mainMessage: String? = null,
        @SerializedName("more") private var _more: String? = null
){
    /**
     * The constructor default here is null, not false, so this getter alone supplies false when
     * the flag is unset.
     */
    val enabled: Boolean
        get() = _enabled ?: false

    val mainMessage: String
        get() = _mainMessage ?: ""

    val more: String
        get() = _more ?: ""

    val myAccountPath: String
        get() = _myAccountPath ?: ""
}
