/*
 * Gson model of three on/off flags and a session duration, read from short JSON keys; each getter
 * treats a null value as false or 0.
 */
package common.models

import com.google.gson.annotations.SerializedName

data class TimeLossLimitsDto(
    @SerializedName("ull")
    private val _unifiedLossLimits: Boolean?,
    @SerializedName("tl")
    private val _timeLimits: Boolean?,
    @SerializedName("dl")
    private val _depositLimits: Boolean?,
    @SerializedName("sd")
    private val _sessionDuration: Int?
) {
    val unifiedLossLimits get() = _unifiedLossLimits ?: false
    val timeLimits get() = _timeLimits ?: false
    val depositLimits get() = _depositLimits ?: false
    val sessionDuration get() = _sessionDuration ?: 0
}
