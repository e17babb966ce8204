/*
 * Describes one leaderboard row that Gson parses from short JSON keys: placement, name, score and
 * prize text, plus flags for qualification and the current user. Each getter replaces a null field
 * with an empty string, -1, 0 or false.
 */
package casino.models

import com.google.gson.annotations.SerializedName
import kotlin.math.roundToInt

data class CasinoTournamentPlayerInfoDto(

    @SerializedName(value = "p") private val _placement: String? = "",
    @SerializedName(value = "u") private val _username: String? = "",
    @SerializedName(value = "pz") private val _prize: String? = "",
    @SerializedName(value = "ptn") private val _prizeTypeName: String? = "",
    @SerializedName(value = "pv") private val _prizeValue: String? = "",
    @SerializedName(value = "r") private val _ranking: Int? = -1,
    @SerializedName(value = "s") private val _score: Float? = 0f,
    @SerializedName(value = "q") private val _qualified: Boolean? = false,
    @SerializedName(value = "c") private val _currentUser: Boolean? = false,
    @SerializedName(value = "pt") private val _prizeType: Int? = -1,
    @SerializedName(value = "np") private val _nextPrize: CasinoTournamentPrizeDto? = null
) {
    val placement: String
        get() = _placement ?: ""
    val username: String
        get() = _username ?: ""
    val prize: String
        get() = _prize ?: ""
    val prizeTypeName: String
        get() = _prizeTypeName ?: ""
    val prizeValue: String
        get() = _prizeValue ?: ""
    val ranking: Int
        get() = _ranking ?: -1
    /**
     * The score arrives as a float and is rounded to the nearest whole number, with ties going up:
     * 12.5 gives 13 and 12.4 gives 12. A NaN score makes roundToInt throw.
     */
    val score: Int
        get() = _score?.roundToInt() ?: 0
    val qualified: Boolean
        get() = _qualified ?: false
    val currentUser: Boolean
        get() = _currentUser ?: false
    val prizeType: Int
        get() = _prizeType ?: -1
    /**
     * Unlike the other getters, this one keeps null when no next prize was sent.
     */
    val nextPrize: CasinoTournamentPrizeDto?
        get() = _nextPrize
}
