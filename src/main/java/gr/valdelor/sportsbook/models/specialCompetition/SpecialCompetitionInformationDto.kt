/*
 * Gson-mapped title and description pair used in a header's information list; missing fields read
 * as empty strings.
 */
package gr.valdelor.sportsbook.models.specialCompetition

import com.google.gson.annotations.SerializedName

data class SpecialCompetitionInformationDto(
        @SerializedName("description")
        private val _description: String?,

        @SerializedName("title")
        private val _title: String?
) {
    fun getTitle(): String {
        return _title ?: ""
    }

    fun getDescription(): String {
        return _description ?: ""
    }
}
