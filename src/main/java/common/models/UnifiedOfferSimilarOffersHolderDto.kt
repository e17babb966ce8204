/*
 * Gson model pairing a title with similar offers from keys "t" and "o"; null values read as an
 * empty string or list.
 */
package common.models

import com.google.gson.annotations.SerializedName
import gr.valdelor.sportsbook.models.BetAdUnifiedOfferDto

data class UnifiedOfferSimilarOffersHolderDto(
    @SerializedName("t")
    private val _title: String? = "",
    @SerializedName("o")
    private val _offers: List<BetAdUnifiedOfferDto>? = emptyList(),
) {
    val title: String get() = _title.orEmpty()
    val offers: List<BetAdUnifiedOfferDto> get() = _offers.orEmpty()
}
