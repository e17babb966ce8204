/*
 * Adds a team list to the league-block base; missing teams read as an empty list.
 */
package gr.valdelor.sportsbook.models.specialCompetition

import com.google.gson.annotations.SerializedName

import gr.valdelor.sportsbook.models.LeagueBlockDto

import java.util.ArrayList

data class SpecialCompetitionTeamHolderDto(
    @SerializedName("teams")
    private val _teams: List<SpecialCompetitionTeamDto>?,
    val _leagueBlocks: ArrayList<LeagueBlockDto>?
) : SpecialCompetitionLeagueBlocksDto(_leagueBlocks) {
    val teams get() = _teams ?: emptyList()
}
