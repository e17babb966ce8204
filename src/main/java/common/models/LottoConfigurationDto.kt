/*
 * Holds the lotto settings read from JSON under short keys. When a field is null, its getter falls
 * back: disabled, an empty url, polling on and an interval of -1.
 */
package common.models

import com.google.gson.annotations.SerializedName

class LottoConfigurationDto (
    @SerializedName("ie") private val _isEnabled: Boolean? = false,
    @SerializedName("url") private val _url: String? = "",
    @SerializedName("pe") private val _isPollingEnabled: Boolean? = true,
    @SerializedName("pi") private val _pollingInterval: Int? = -1
) {
    val pollingInterval: Int
        get() = _pollingInterval ?: -1
    val url: String
        get() = _url ?: ""
    val isEnabled: Boolean
        get() = _isEnabled ?: false
    val isPollingEnabled: Boolean
        get() = _isPollingEnabled ?: true
}
