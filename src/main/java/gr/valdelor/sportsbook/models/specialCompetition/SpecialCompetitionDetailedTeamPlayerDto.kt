/*
 * Gson-mapped payload of statistics, league blocks and a sport, with getters that fill in empty
 * defaults for missing fields.
 */
package gr.valdelor.sportsbook.models.specialCompetition

import com.google.gson.annotations.SerializedName
import gr.valdelor.sportsbook.models.LeagueBlockDto
import gr.valdelor.sportsbook.models.SportDto

data class SpecialCompetitionDetailedTeamPlayerDto(
        @SerializedName("statistics")
        private val _statistics: SpecialCompetitionStatisticsDto?,

        @SerializedName("b")
        private val _blocks: List<LeagueBlockDto>?,

        @SerializedName("s")
        private val _sport: SportDto?
) {
    fun getBlocks() = _blocks ?: listOf()
    /**
     * Unlike the other getters, this one returns null when the "s" key is absent.
     */
    fun getSport() = _sport

    /**
     * A missing field yields an all-null statistics object rather than null.
     */
    fun getStatistics(): SpecialCompetitionStatisticsDto {
        return _statistics ?: SpecialCompetitionStatisticsDto(null, null, null)
    }
}
