/*
 * Base for DTOs whose JSON carries league blocks under key b.
 */
package gr.valdelor.sportsbook.models.specialCompetition

import com.google.gson.annotations.SerializedName

import gr.valdelor.sportsbook.models.LeagueBlockDto

import java.util.ArrayList

abstract class SpecialCompetitionLeagueBlocksDto(@SerializedName("b") private val _leagueBlocks: ArrayList<LeagueBlockDto>?) {
    /**
     * Unlike the sibling DTOs, this returns null when the blocks are absent.
     */
    val leagueBlocks get() = _leagueBlocks
}
