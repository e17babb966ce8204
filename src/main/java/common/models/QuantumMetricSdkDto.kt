/*
 * Reads JSON keys e, s and k into private nullable fields. Each public getter replaces null with
 * false or an empty string, so callers never handle null.
 */
package common.models

import com.google.gson.annotations.SerializedName

data class QuantumMetricSdkDto(
        @SerializedName("e") private var _isEnabled: Boolean? = false,
        @SerializedName("s") private var _subscriptionName: String? = null,
        @SerializedName("k") private var _key: String? = null
) {
    val key: String
        get() = _key ?: ""

    val subscriptionName: String
        get() = _subscriptionName ?: ""

    val isEnabled: Boolean
        get() = _isEnabled ?: false
}
