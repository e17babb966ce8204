/*
 * Holds the hub payload that Gson reads from short JSON keys: sports, products and an offers
 * holder.
 */
package gr.valdelor.sportsbook.models.hub

import com.google.gson.annotations.SerializedName
import gr.valdelor.sportsbook.models.OffersDto

/**
 * Gson can leave these fields null, so each getter falls back to an empty list or a new OffersDto.
 */
data class HubContentDto(
    @SerializedName("s") private val _sports: List<HubSportDto>? = emptyList(),
    @SerializedName("p") private val _products: List<HubProductDto>? = emptyList(),
    @SerializedName("oh") private val _offersHolder: OffersDto? = OffersDto(),
) {
    fun getSports(): List<HubSportDto> = _sports ?: emptyList()
    fun getProducts(): List<HubProductDto> = _products ?: emptyList()
    fun getOffersHolder(): OffersDto = _offersHolder ?: OffersDto()
}
