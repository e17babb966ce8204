/*
 * Models Gson-parsed tournament availability; the image and game list getters replace null with
 * empty values.
 */
package casino.models

import com.google.gson.annotations.SerializedName

data class CasinoUnifiedTournamentAvailabilityDto(
    @SerializedName("img")
    private val _image: String? = "",

    @SerializedName("ae")
    private val _activeEvent: CasinoTournamentDto? = null,

    @SerializedName("pg")
    private val _participatingGames: List<GameDto>? = emptyList()
) {

    /**
     * Unlike the other getters, this one has no fallback, so callers must handle a null event.
     */
    val activeEvent: CasinoTournamentDto?
        get() = _activeEvent

    val image: String
        get() = _image ?: ""

    val participatingGames: List<GameDto>
        get() = _participatingGames ?: emptyList()
}
