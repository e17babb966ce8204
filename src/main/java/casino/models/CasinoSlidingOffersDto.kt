/*
 * Gson model for a list of unified offers under key "sl", read back as never null.
 */
package casino.models

import com.google.gson.annotations.SerializedName
import gr.valdelor.sportsbook.models.BetAdUnifiedOfferDto

data class CasinoSlidingOffersDto(
    @SerializedName("sl")
    private val _slidingOffers: List<BetAdUnifiedOfferDto>? = emptyList()
) {
    val slidingOffers: List<BetAdUnifiedOfferDto>
        get() = _slidingOffers.orEmpty()
}
