/*
 * Holds the tournament home page payload, mapped by Gson from short JSON keys into nullable
 * private fields. Public getters swap any null for an empty string, an empty list or -1, so
 * callers never see null.
 */
package casino.models

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a missing key keeps the default. An explicit JSON null is
 * still stored as null, and the getters absorb it.
 */
data class CasinoTournamentHomePageDto(
    @SerializedName("img")
    private val _image: String? = "",

    @SerializedName("bck")
    private val _backgroundImage: String? = "",

    @SerializedName("dsc")
    private val _description: String? = "",

    @SerializedName("hiw")
    private val _howItWorksUrl: String? = "",

    @SerializedName("tac")
    private val _termsAndConditionsUrl: String? = "",

    @SerializedName("ae")
    private val _liveEvents: List<CasinoTournamentDto>? = emptyList(),

    @SerializedName("pre")
    private val _participatingEvents: List<CasinoTournamentDto>? = emptyList(),

    @SerializedName("ue")
    private val _upcomingEvents: List<CasinoTournamentDto>? = emptyList(),

    @SerializedName("pe")
    private val _pastEvents: List<CasinoTournamentPastEventDto>? = emptyList(),

    @SerializedName("ri")
    private val _refreshInterval: Long? = -1
) {
    val image: String
        get() = _image ?: ""

    val backgroundImage: String
        get() = _backgroundImage ?: ""

    val description: String
        get() = _description ?: ""

    val howItWorksUrl: String
        get() = _howItWorksUrl ?: ""

    val termsAndConditionsUrl: String
        get() = _termsAndConditionsUrl ?: ""

    /**
     * Live, participating and upcoming events share one element type; past events use their own
     * type.
     */
    val liveEvents: List<CasinoTournamentDto>
        get() = _liveEvents ?: emptyList()

    val participatingEvents: List<CasinoTournamentDto>
        get() = _participatingEvents ?: emptyList()

    val upcomingEvents: List<CasinoTournamentDto>
        get() = _upcomingEvents ?: emptyList()

    val pastEvents: List<CasinoTournamentPastEventDto>
        get() = _pastEvents ?: emptyList()

    /**
     * -1 is both the default and the null fallback, so "ri": null and a missing "ri" both read as
     * -1.
     */
    val refreshInterval: Long
        get() = _refreshInterval ?: -1
}
