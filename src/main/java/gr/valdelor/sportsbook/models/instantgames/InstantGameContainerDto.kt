/*
 * Holds a deserialized instant game and its URL, read from short JSON keys, with getters that turn
 * null into empty defaults.
 */
package gr.valdelor.sportsbook.models.instantgames

import com.google.gson.annotations.SerializedName

data class InstantGameContainerDto(
    @SerializedName("ur") private val _gameUrl: String? = "",
    @SerializedName("gm") private val _game: InstantGameDto? = InstantGameDto()
) {
    val gameUrl: String
        get() = _gameUrl ?: ""

    val game: InstantGameDto
        get() = _game ?: InstantGameDto()
}
