/*
 * Describes a team by id, flag image name, display name and active state; the JSON keys differ
 * from the property names, and missing values become empty strings or false.
 */
package gr.valdelor.sportsbook.models.specialCompetition

import com.google.gson.annotations.SerializedName

data class SpecialCompetitionTeamDto(
    @SerializedName("id")
    private val _teamId: String?,
    @SerializedName("flag")
    private val _imageName: String?,
    @SerializedName("name")
    private val _teamName: String?,
    @SerializedName("active")
    private val _isActive: Boolean?,
) {
    val imageName get() = _imageName ?: ""

    val teamId get() = _teamId ?: ""

    val teamName get() = _teamName ?: ""

    val isActive get() = _isActive ?: false
}
