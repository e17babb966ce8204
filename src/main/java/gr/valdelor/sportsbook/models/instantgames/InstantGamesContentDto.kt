/*
 * Holds a list of games with its banner title and footer, parsed from short JSON keys; each getter
 * swaps a null field for an empty default.
 */
package gr.valdelor.sportsbook.models.instantgames

import com.google.gson.annotations.SerializedName

data class InstantGamesContentDto(
    @SerializedName("gh") private val _bannerTitle: String? = "",
    @SerializedName("gl") private val _gamesList: List<InstantGameDto>? = emptyList(),
    @SerializedName("ft") private val _footer: VirtualsFooterDto? = VirtualsFooterDto()
) {
    val bannerTitle: String
        get() = _bannerTitle ?: ""

    val gamesList: List<InstantGameDto>
        get() = _gamesList ?: emptyList()

    /**
     * When the field is null, a new empty footer is built on every read.
     */
    val footer: VirtualsFooterDto
        get() = _footer ?: VirtualsFooterDto()
}
