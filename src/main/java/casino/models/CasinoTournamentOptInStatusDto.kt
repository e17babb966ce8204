/*
 * Maps the opt-in flags and the opted-in customer count, with getters that replace null with false
 * or -1.
 */
package casino.models

import com.google.gson.annotations.SerializedName

data class CasinoTournamentOptInStatusDto(
    @SerializedName("coi")
    private val _canOptIn: Boolean? = false,

    @SerializedName("ioi")
    private val _hasOptedIn: Boolean? = false,

    @SerializedName("aoi")
    private val _numberOfOptInCustomers: Int? = -1
) {

    val canOptIn: Boolean
        get() = _canOptIn ?: false

    val hasOptedIn: Boolean
        get() = _hasOptedIn ?: false

    /**
     * A missing or null "aoi" both read as -1 here.
     */
    val numberOfOptInCustomers: Int
        get() = _numberOfOptInCustomers ?: -1
}
