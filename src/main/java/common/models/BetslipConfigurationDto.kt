/*
 * Betslip settings that Gson reads from short JSON keys into nullable private fields; each public
 * property replaces a missing value with a default.
 */
package common.models

import com.google.gson.annotations.SerializedName

class BetslipConfigurationDto(
    @SerializedName("ro2d")
    private val _rounding: Boolean?,

    @SerializedName("fees")
    private val _fees: Float?,

    @SerializedName("hmb")
    private val _hideMaxButton: Boolean?,

    @SerializedName("bbe")
    private val _betslipBankerEnabled: Boolean?,

    @SerializedName("msn")
    private val _maximumSelectionsNumber: Int?,

    @SerializedName("msde")
    private val _maximumStakeDecimals: Int?
) {
    val m2dRounding: Boolean
        get() = _rounding ?: false

    val fees: Float
        get() = _fees ?: 0F

    val hideMaxButton: Boolean
        get() = _hideMaxButton ?: false

    /**
     * Unlike the other flags, a missing value here means enabled.
     */
    val betslipBankerEnabled: Boolean
        get() = _betslipBankerEnabled ?: true

    /**
     * Missing limits fall back to 13 selections and 2 stake decimals.
     */
    val maximumSelectionsNumber: Int
        get() = _maximumSelectionsNumber ?: 13

    val maximumStakeDecimals: Int
        get() = _maximumStakeDecimals ?: 2
}
