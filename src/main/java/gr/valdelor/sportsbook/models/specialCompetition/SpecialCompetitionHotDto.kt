/*
 * Adds cross-selling banners, mapped from the "sccs" key, to the league blocks that are handed to
 * the parent class.
 */
package gr.valdelor.sportsbook.models.specialCompetition

import com.google.gson.annotations.SerializedName
import common.models.SbTopBannersDto
import gr.valdelor.sportsbook.models.LeagueBlockDto

data class SpecialCompetitionHotDto(
        val _leagueBlocks: ArrayList<LeagueBlockDto>?,
        @SerializedName("sccs")
        private val _crossSellingBanners: List<SbTopBannersDto.SbTopBannerDto>? = null) : SpecialCompetitionLeagueBlocksDto(_leagueBlocks) {
    /**
     * Gives an empty list when the key is absent or when the object is built without banners.
     */
    fun getBanners() = _crossSellingBanners ?: ArrayList()
}
