/*
 * Gson-mapped market row holding optional texts, selection and stat lists, plus team and player
 * ids.
 */
package gr.valdelor.sportsbook.models

import com.google.gson.annotations.SerializedName

data class MarketRowDto(
        var title: String? = null,
        var subtitle: String? = null,
        var flag: String? = null,
        var rank: String? = null,
        var selections: ArrayList<SelectionDto>? = null,
        var stats: ArrayList<MarketStatDto>? = null,
        @SerializedName("ti")
        private val _teamId: String? = null,
        @SerializedName("pi")
        private val _playerId: String? = null
) {
    /**
     * Ids come from JSON keys "ti" and "pi" and stay read-only.
     */
    fun getTeamId(): String? = _teamId
    fun getPlayerId(): String? = _playerId
}
