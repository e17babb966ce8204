/*
 * Wraps the offers payload under "o"; null reads as a fresh, all-empty UnifiedOffersDto.
 */
package common.models

import com.google.gson.annotations.SerializedName

data class UnifiedOffersHolderDto(
    @SerializedName("o")
    private val _unifiedOffers: UnifiedOffersDto? = null
) {
    val unifiedOffers: UnifiedOffersDto get() = _unifiedOffers ?: UnifiedOffersDto()
}
