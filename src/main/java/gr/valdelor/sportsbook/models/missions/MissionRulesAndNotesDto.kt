/*
 * Gson-mapped pair of optional HTML strings for a mission's rules and notes.
 */
package gr.valdelor.sportsbook.models.missions

import com.google.gson.annotations.SerializedName

data class MissionRulesAndNotesDto(
    @SerializedName("b")
    val rulesHtml: String?,

    @SerializedName("fb")
    val notesHtml: String?
)
