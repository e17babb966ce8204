/*
 * Gson model for a casino search reply, whose games list never reads as null.
 */
package casino.models

import com.google.gson.annotations.SerializedName

data class CasinoSearchResponseDto(
    @SerializedName("games")
    private val _games: List<GameDto>? = emptyList(),
) {
    val games: List<GameDto>
        get() = _games.orEmpty()
}
