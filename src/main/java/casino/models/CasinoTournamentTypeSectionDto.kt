/*
 * Holds a tournament type section's description, which Gson fills and the getter never returns as
 * null.
 */
package casino.models

import com.google.gson.annotations.SerializedName

data class CasinoTournamentTypeSectionDto(
    @SerializedName(value = "d") private val _description: String? = ""
) {
    val description: String
        get() = _description ?: ""
}
