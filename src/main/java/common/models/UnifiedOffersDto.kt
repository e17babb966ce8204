/*
 * Top-level offers payload: a limit, a name, tabs and a separate top-offer list; getters replace
 * null with 0 or empty.
 */
package common.models

import com.google.gson.annotations.SerializedName
import gr.valdelor.sportsbook.models.BetAdUnifiedOfferDto

data class UnifiedOffersDto(
    @SerializedName("ol")
    private val _offersLimit: Int? = null,
    @SerializedName("n")
    private val _name: String? = null,
    @SerializedName("ts")
    private val _tabs: List<UnifiedOfferTab>? = null,
    @SerializedName("tso")
    private val _topOffers: List<BetAdUnifiedOfferDto>? = null
) {
    val offersLimit: Int get() = _offersLimit ?: 0
    val name: String get() = _name.orEmpty()
    /**
     * A null field yields a new empty ArrayList on every read.
     */
    val tabs: List<UnifiedOfferTab> get() = _tabs ?: ArrayList()
    val topOffers: List<BetAdUnifiedOfferDto> get() = _topOffers ?: ArrayList()
}
