/*
 * A hub sport with its id, name and top leagues, read from keys i, d and t; getters replace null
 * with an empty string or an empty list.
 */
package gr.valdelor.sportsbook.models.hub

import com.google.gson.annotations.SerializedName

data class HubSportDto(
    @SerializedName("i") private val _id: String? = "",
    @SerializedName("d") private val _name: String? = "",
    @SerializedName("t") private val _topLeagues: List<HubLeagueDto>? = emptyList(),
) {
    fun getId(): String = _id ?: ""
    fun getName(): String = _name ?: ""
    fun getTopLeagues(): List<HubLeagueDto> = _topLeagues ?: emptyList()
}
