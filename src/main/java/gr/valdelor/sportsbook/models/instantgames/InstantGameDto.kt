/*
 * Maps an instant game's short JSON keys to nullable backing fields and exposes getters that
 * substitute empty strings or false for null.
 */
package gr.valdelor.sportsbook.models.instantgames

import com.google.gson.annotations.SerializedName

data class InstantGameDto(
    @SerializedName("i") private val _id: Int? = 0,
    @SerializedName("c") private val _gameCode: String? = "",
    @SerializedName("ac") private val _active: Boolean? = false,
    @SerializedName("ti") private val _title: String? = "",
    @SerializedName("iu") private val _imageUrl: String? = ""
    ) {
    /**
     * Unlike the other getters, id passes null through, so callers must handle a missing id.
     */
    val id: Int?
    get() = _id

    val gameCode: String
        get() = _gameCode ?: ""

    val active: Boolean
        get() = _active ?: false

    val title: String
        get() = _title ?: ""

    val imageUrl: String
        get() = _imageUrl ?: ""
}
