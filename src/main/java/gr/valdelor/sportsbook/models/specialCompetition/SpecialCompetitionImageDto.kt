/*
 * Gson-mapped image reference whose type, id and info strings each read back as empty when absent
 * from the JSON.
 */
package gr.valdelor.sportsbook.models.specialCompetition

import com.google.gson.annotations.SerializedName

data class SpecialCompetitionImageDto(
        @SerializedName("type")
        private val _type: String?,

        @SerializedName("id")
        private val _id: String?,

        @SerializedName("info")
        private val _info: String?
) {
    fun getType(): String {
        return _type ?: ""
    }

    fun getId(): String {
        return _id ?: ""
    }

    fun getInfo(): String {
        return _info ?: ""
    }
}
