/*
 * Gson model pairing a title with games; getters return an empty string or list where the parsed
 * value is null.
 */
package common.models

import casino.models.GameDto
import com.google.gson.annotations.SerializedName

data class UnifiedOfferCasinoGamesHolderDto(
    @SerializedName("t")
    private val _title: String? = null,
    @SerializedName("g")
    private val _games: List<GameDto>? = emptyList(),
) {
    val title: String get() = _title.orEmpty()
    val games: List<GameDto> get() = _games.orEmpty()
}
