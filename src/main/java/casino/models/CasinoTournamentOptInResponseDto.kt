/*
 * Wraps the opt-in reply: the opt-in status, the player status and a refresh interval.
 */
package casino.models

import com.google.gson.annotations.SerializedName

data class CasinoTournamentOptInResponseDto(
    @SerializedName("ois")
    private val _optInStatus: CasinoTournamentOptInStatusDto? = null,

    @SerializedName("s")
    private val _playerStatus: CasinoTournamentPlayerInfoDto? = null,

    @SerializedName("ri")
    private val _refreshInterval: Long? = -1
) {
    /**
     * These getters pass stored values through unchanged, so each can return null, even
     * refreshInterval despite its -1 default.
     */
    val optInStatus: CasinoTournamentOptInStatusDto?
        get() = _optInStatus

    val playerStatus: CasinoTournamentPlayerInfoDto?
        get() = _playerStatus

    val refreshInterval: Long?
        get() = _refreshInterval
}
