package casino.models

import com.google.gson.annotations.SerializedName

/**
 * Each step falls back to an empty string, so a missing or null step gives blank text rather than
 * null.
 */
data class CasinoTournamentHowToPlayDto(
    @SerializedName("s1")
    // Description/Text for the first step in a steps to view the text
    private val _step1Text: String? = "",

    @SerializedName("s2")
    // Description/Text for the second step in a steps to view the text
    private val _step2Text: String? = "",

    @SerializedName("s3")
    // Description/Text for the third step in a steps to view the text
    private val _step3Text: String? = ""
) {
    val step1Text: String
        get() = _step1Text ?: ""

    val step2Text: String
        get() = _step2Text ?: ""

    val step3Text: String
        get() = _step3Text ?: ""
}
