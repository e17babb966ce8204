/*
 * Gson model describing how a casino tournament scores play: an algorithm type and name, stake and
 * points figures, streak and counter settings, and display texts, all under short JSON keys. Each
 * public getter unwraps its nullable field. Missing numeric settings read as -1, except
 * algorithmType, which falls back to 0, and missing texts read as an empty string.
 */
package casino.models

import com.google.gson.annotations.SerializedName

data class CasinoTournamentAlgorithmDto(
    @SerializedName("at")
    private val _algorithmType: Int? = 0,
    @SerializedName("atn")
    private val _algorithmTypeName: String? = "",

    @SerializedName("ms")
    private val _minStake: Float? = -1f,
    @SerializedName("p")
    private val _points: Int? = -1,
    @SerializedName("cs")
    private val _currencySymbol: String? = "",
    @SerializedName("stk")
    private val _stake: Float? = -1f,

    @SerializedName("ppws")
    private val _pointsPerWinStreak: Int? = -1,
    @SerializedName("ppls")
    private val _pointsPerLossStreak: Int? = -1,
    @SerializedName("w2wc")
    private val _winsToWinCounter: Int? = -1,
    @SerializedName("l2wc")
    private val _lossesToWinCounter: Int? = -1,
    @SerializedName("cr")
    private val _consecutiveRounds: Int? = -1,

    @SerializedName("pt")
    private val _pointsText: String? = "",
    @SerializedName("et")
    private val _exampleText: String? = "",
) {
    /**
     * This falls back to 0 rather than -1, so a missing "at" cannot be told apart from a sent 0.
     */
    val algorithmType: Int
        get() = _algorithmType ?: 0

    val algorithmTypeName: String
        get() = _algorithmTypeName.orEmpty()

    /**
     * A null or absent "ms" reads as -1f, so a negative result means either no value or a negative
     * one was sent.
     */
    val minStake: Float
        get() = _minStake ?: -1f

    val points: Int
        get() = _points ?: -1

    val currencySymbol: String
        get() = _currencySymbol.orEmpty()

    val stake: Float
        get() = _stake ?: -1f

    val pointsPerWinStreak: Int
        get() = _pointsPerWinStreak ?: -1

    val pointsPerLossStreak: Int
        get() = _pointsPerLossStreak ?: -1

    val winsToWinCounter: Int
        get() = _winsToWinCounter ?: -1

    val lossesToWinCounter: Int
        get() = _lossesToWinCounter ?: -1

    val consecutiveRounds: Int
        get() = _consecutiveRounds ?: -1

    val pointsText: String
        get() = _pointsText.orEmpty()

    val exampleText: String
        get() = _exampleText.orEmpty()
}
