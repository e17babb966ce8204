/*
 * Holds a special competition's offers, promo-market events and login flag, read from short JSON
 * keys and exposed through null-safe getters.
 */
package gr.valdelor.sportsbook.models.specialCompetition

import com.google.gson.annotations.SerializedName

import gr.valdelor.sportsbook.models.OfferDto
import gr.valdelor.sportsbook.models.events.EventDto

data class SpecialCompetitionOffersHolderDto(
        @SerializedName("o") private val _offers: List<OfferDto>? = null,
        @SerializedName("eventsPromoMarkets") private val _eventsPromoMarkets: List<EventDto>? = null,
        @SerializedName("rl") private val _requiresLogin: Boolean? = null
) {
    val offers get() = _offers ?: emptyList()
    val promoMarkets get() = _eventsPromoMarkets ?: emptyList()
    /**
     * A missing flag counts as not requiring login.
     */
    val requiresLogin get() = _requiresLogin ?: false
}
