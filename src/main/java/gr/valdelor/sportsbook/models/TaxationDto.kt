/*
 * Holds winnings and tax figures read from short JSON keys; each getter turns a missing value into
 * 0f, so callers doing arithmetic never handle null.
 */
package gr.valdelor.sportsbook.models

import com.google.gson.annotations.SerializedName

/**
 * No parameter has a default, so a direct constructor call must pass all five values, though each
 * may be null.
 */
data class TaxationDto(
    @SerializedName(value = "pgw")
    private val _potentialGrossWinnings: Float?,
    @SerializedName(value = "pnw")
    private val _potentialNetWinnings: Float?,
    @SerializedName(value = "txb")
    private val _taxBack: Float?,
    @SerializedName(value = "ttx")
    private val _totalTax: Float?,
    @SerializedName(value = "txtp")
    private val _taxToPay: Float?
    ) {

    val potentialGrossWinnings: Float
        get() = _potentialGrossWinnings ?: 0f

    val potentialNetWinnings: Float
        get() = _potentialNetWinnings ?: 0f

    val taxBack: Float
        get() = _taxBack ?: 0f

    val taxToPay: Float
        get() = _taxToPay ?: 0f

    val totalTax: Float
        get() = _totalTax ?: 0f
}
