/*
 * Adds a name and a region, read from keys ln and rn, to LeagueDto; getters return an empty string
 * in place of null.
 */
package gr.valdelor.sportsbook.models.hub

import com.google.gson.annotations.SerializedName
import gr.valdelor.sportsbook.models.LeagueDto

data class HubLeagueDto(
    @SerializedName("ln") private val _name: String? = "",
    @SerializedName("rn") private val _region: String? = "",
) : LeagueDto() {
    fun getName(): String = _name ?: ""
    /**
     * Comes from the parent's league name, not from ln.
     */
    fun getDescription(): String = super.getLeagueName() ?: ""
    fun getRegion(): String = _region ?: ""
    fun getId(): String = super.getLeagueId() ?: ""
}
