/*
 * A hub product read from keys n, pid and img; each getter returns an empty string in place of
 * null.
 */
package gr.valdelor.sportsbook.models.hub

import com.google.gson.annotations.SerializedName

data class HubProductDto(
    @SerializedName("n") private val _name: String? = "",
    @SerializedName("pid") private val _packageId: String? = "",
    @SerializedName("img") private val _imageUrl: String? = "",
) {
    fun getName(): String = _name ?: ""
    fun getPackageId(): String = _packageId ?: ""
    fun getImageUrl(): String = _imageUrl ?: ""
}
