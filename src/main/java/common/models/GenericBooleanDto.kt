/*
 * Carries a Gson-parsed boolean from key "s", read as false when absent, and an offerId.
 */
package common.models

import com.google.gson.annotations.SerializedName

data class GenericBooleanDto(
        @SerializedName("s")private val _result: Boolean? = null
) {
    val result : Boolean get() = _result ?: false
    lateinit var offerId: String
}
