/*
 * Holds a provider id and name from JSON; null values read as 0 and "", and isSelected is mutable
 * state kept outside the JSON data.
 */
package casino.models

import com.google.gson.annotations.SerializedName

data class ProviderDto(
    @SerializedName("p")  private val _providerId: Int? = null,
    @SerializedName("pn") private val _providerName: String? = null,
        var isSelected: Boolean = false
){
    val providerId: Int
        get() = _providerId ?: 0

    val providerName: String
        get() = _providerName ?: ""
}
