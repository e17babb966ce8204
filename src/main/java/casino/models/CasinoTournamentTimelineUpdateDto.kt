/*
 * Wraps a tournament timeline update: live and participating tournament lists plus a refresh
 * interval. The getters turn a null list into an empty one, so callers can iterate without null
 * checks, and a missing interval into -1.
 */
package casino.models

import com.google.gson.annotations.SerializedName

data class CasinoTournamentTimelineUpdateDto(
    @SerializedName(value = "ae") private val _liveEvents: List<CasinoTournamentDto>? = emptyList(),
    @SerializedName(value = "pre") private val _participatingEvents: List<CasinoTournamentDto>? = emptyList(),
    @SerializedName(value = "ri") private val _refreshInterval: Long? = -1L
) {
    val liveEvents: List<CasinoTournamentDto>
        get() = _liveEvents ?: emptyList()

    val participatingEvents: List<CasinoTournamentDto>
        get() = _participatingEvents ?: emptyList()

    val refreshInterval: Long
        get() = _refreshInterval ?: -1L
}
