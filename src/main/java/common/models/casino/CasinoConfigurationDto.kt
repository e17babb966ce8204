/*
 * Holds the "sse" split-screen flag from JSON, reading a missing or null value as false.
 */
package common.models.casino

import com.google.gson.annotations.SerializedName

class CasinoConfigurationDto(
    @SerializedName("sse")
    private val _splitScreenEnabled: Boolean? = false
) {
    val splitScreenEnabled get() = _splitScreenEnabled ?: false
}
