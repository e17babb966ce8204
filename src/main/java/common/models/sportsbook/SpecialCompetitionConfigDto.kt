/*
 * Gson fills the short-keyed nullable private fields, and the public getters turn each missing
 * value into a default.
 */
package common.models.sportsbook

import com.google.gson.annotations.SerializedName

data class SpecialCompetitionConfigDto(

        @SerializedName("t")
        private val _type: Int?,

        @SerializedName("a")
        private val _enabled: Boolean?,

        @SerializedName("name")
        private val _name: String?,

        @SerializedName("displayName")
        private val _displayName: String?
) {

    /**
     * A missing "t" reads as 0, a missing "a" as false, and missing names as empty strings.
     */
    val type get() = _type ?: 0
    val enabled get() = _enabled ?: false
    val name get() = _name ?: ""
    val displayName get() = _displayName ?: ""

}
