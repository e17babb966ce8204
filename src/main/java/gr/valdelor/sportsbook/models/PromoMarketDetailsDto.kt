/*
 * Maps the JSON keys md and sld to market and selection names, and exposes empty strings when
 * either is missing.
 */
package gr.valdelor.sportsbook.models

import com.google.gson.annotations.SerializedName

data class PromoMarketDetailsDto(
    @SerializedName("md")
    private val _marketName: String? = null,
    @SerializedName("sld")
    private val _selectionName: String? = null
) {

    val marketName
        get() = _marketName ?: ""

    val selectionName
        get() = _selectionName ?: ""
}
