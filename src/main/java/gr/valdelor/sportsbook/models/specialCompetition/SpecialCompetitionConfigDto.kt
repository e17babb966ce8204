/*
 * Gson-mapped competition config whose getters turn missing JSON fields into defaults: disabled,
 * type 0 and an empty name.
 */
package gr.valdelor.sportsbook.models.specialCompetition

import com.google.gson.annotations.SerializedName

data class SpecialCompetitionConfigDto(
        @SerializedName("type")
        private val _type: Int?,

        @SerializedName("a")
        private val _enabled: Boolean?,

        @SerializedName("name")
        private val _name: String?
) {
    /**
     * A config without the "a" key reads as disabled, so a missing field never turns the feature
     * on.
     */
    fun getEnabled(): Boolean {
        return _enabled ?: false
    }

    fun getType(): Int {
        return _type ?: 0
    }

    fun getName(): String {
        return _name ?: ""
    }
}
