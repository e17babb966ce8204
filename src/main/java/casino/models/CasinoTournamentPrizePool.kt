/*
 * Carries one prize pool entry (type name, value text and numeric type) parsed by Gson, with
 * getters that turn null into "" or -1.
 */
package casino.models

import com.google.gson.annotations.SerializedName

data class CasinoTournamentPrizePool(

    @SerializedName(value = "ptn") private val _prizeTypeName: String? = "",
    @SerializedName(value = "pv") private val _prizeValue: String? = "",
    @SerializedName(value = "pt") private val _prizeType: Int? = -1
) {
    val prizeTypeName: String
        get() = _prizeTypeName ?: ""
    val prizeValue: String
        get() = _prizeValue ?: ""

    val prizeType: Int
        get() = _prizeType ?: -1
}
