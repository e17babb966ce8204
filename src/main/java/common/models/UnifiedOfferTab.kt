/*
 * One tab of offers parsed by Gson: name, description, a key read from "p" and its offers, each
 * null read as empty.
 */
package common.models

import com.google.gson.annotations.SerializedName
import gr.valdelor.sportsbook.models.BetAdUnifiedOfferDto

data class UnifiedOfferTab(
    @SerializedName("n")
    private val _name: String? = null,
    @SerializedName("d")
    private val _description: String? = null,
    @SerializedName("p")
    private val _key: String? = null,
    @SerializedName("o")
    private val _offers: ArrayList<BetAdUnifiedOfferDto>? = null
) {
    val name: String get() = _name.orEmpty()
    val description: String get() = _description.orEmpty()
    val key: String get() = _key.orEmpty()
    /**
     * The stored ArrayList is exposed only as a read-only List type.
     */
    val offers: List<BetAdUnifiedOfferDto> get() = _offers.orEmpty()
}
