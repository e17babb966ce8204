/*
 * Holds the header video, background image, how-to-play and terms URLs read by Gson into nullable
 * private fields. Each public getter turns null into an empty string, so readers always get a
 * non-null String even when the JSON value is null.
 */
package gr.valdelor.sportsbook.models.missions

import com.google.gson.annotations.SerializedName

data class MissionFragmentHeaderDto(
    @SerializedName("vil") private val _headerVideoUrl: String? = "",
    @SerializedName("bil") private val _backgroundImage: String? = "",
    @SerializedName("mdl") private val _howToPlayUrl: String? = "",
    @SerializedName("tcl") private val _termsConditionsUrl: String? = ""
) {
    val headerVideoUrl: String
        get() = _headerVideoUrl.orEmpty()

    val backgroundImage: String
        get() = _backgroundImage.orEmpty()

    val howToPlayUrl: String
        get() = _howToPlayUrl.orEmpty()

    val termsConditionsUrl: String
        get() = _termsConditionsUrl.orEmpty()
}
