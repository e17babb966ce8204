/*
 * Holds the optional nested settings object read from the JSON key qm.
 */
package common.models

import com.google.gson.annotations.SerializedName

data class SdkDto(
        @SerializedName("qm") private var _quantumMetricSdkDto: QuantumMetricSdkDto? = null
) {
    /**
     * When the value is null, each read builds a new disabled object with empty strings.
     */
    val quantumMetricSdkDto: QuantumMetricSdkDto
        get() = _quantumMetricSdkDto ?: QuantumMetricSdkDto(false, "", "")
}
