/*
 * Holds one finished tournament entry that Gson reads from short JSON keys. The nullable private
 * fields take the parsed values, and the public getters replace any null with "" or -1, so callers
 * get non-null text and numbers.
 */
package casino.models

import com.google.gson.annotations.SerializedName

data class CasinoTournamentPastEventDto(

    @SerializedName(value = "dsc") private val _description: String? = "",
    @SerializedName(value = "fd") private val _startMillis: Long? = -1L,
    @SerializedName(value = "td") private val _endMillis: Long? = -1L,
    @SerializedName(value = "r") private val _rank: Int? = -1,
    @SerializedName(value = "tid") private val _tournamentId: String? = "",
    @SerializedName(value = "p") private val _prize: CasinoTournamentPrizeDto? = null
) {
    val description: String
        get() = _description ?: ""

    val startMillis: Long
        get() = _startMillis ?: -1L
    val endMillis: Long
        get() = _endMillis ?: -1L
    val rank: Int
        get() = _rank ?: -1
    val tournamentId: String
        get() = _tournamentId ?: ""
    /**
     * Prize is the one member with no fallback, so a missing prize stays null for callers to
     * check.
     */
    val prize: CasinoTournamentPrizeDto?
        get() = _prize
}
