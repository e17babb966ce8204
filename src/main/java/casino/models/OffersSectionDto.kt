/*
 * Wraps the sliding offers from key "o"; offersSection returns a fresh empty
 * CasinoSlidingOffersDto when the field is null.
 */
package casino.models

import com.google.gson.annotations.SerializedName

data class OffersSectionDto(
    @SerializedName("o") private val _offersSection: CasinoSlidingOffersDto? = CasinoSlidingOffersDto()
) {
    val offersSection: CasinoSlidingOffersDto
        get() = _offersSection ?: CasinoSlidingOffersDto()
}
