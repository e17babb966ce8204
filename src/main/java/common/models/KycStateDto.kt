/*
 * Holds a Gson-parsed KYC state taken from short JSON keys. Getters turn missing or null values
 * into 0 or an empty string.
 */
package common.models

import com.google.gson.annotations.SerializedName

data class KycStateDto (
        @SerializedName("s")private val _state : Int? = 0,
        @SerializedName("exp") private val _daysToExpire: Int? = 0,
        @SerializedName("mp") private val _myAccountPath: String? = null,
        @SerializedName ("mtxt") private val _mainText: String? = null,
        @SerializedName ("stxt") private val _secondaryText: String? = null,
        @SerializedName("tncp") private val _termsConditionsPath: String? = null
){
    /**
     * The constructor default does not guarantee a non-null field, so the getter falls back to 0
     * as well.
     */
    val state : Int get() = _state ?: 0
    val daysToExpire : Int get() = _daysToExpire ?: 0
    val myAccountPath : String get() = _myAccountPath ?: ""
    val mainText : String get() = _mainText ?: ""
    val secondaryText : String get() = _secondaryText ?: ""

    val termsConditionsPath : String get() = _termsConditionsPath ?: ""
}
