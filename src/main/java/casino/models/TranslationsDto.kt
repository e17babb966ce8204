/*
 * Holds the texts nested in RealityCheckSettingsDto. Each getter turns an absent or null field
 * into an empty string, so readers never get null.
 */
package casino.models

import com.google.gson.annotations.SerializedName

data class TranslationsDto(
  @SerializedName("cooldownText") private val _cooldownText: String? = null,
  @SerializedName("gamblingWarning") private val _gamblingWarning: String? = null,
  @SerializedName("lifetimePnlLabel") private val _lifetimePnlLabel: String? = null,
  @SerializedName("elapsedTimerLabel") private val _elapsedTimerLabel: String? = null,
) {
  /**
   * No other fallback is applied, so an empty result means the text was missing.
   */
  val cooldownText: String get() = _cooldownText ?: ""
  val gamblingWarning: String get() = _gamblingWarning ?: ""
  val lifetimePnlLabel: String get() = _lifetimePnlLabel ?: ""
  val elapsedTimerLabel: String get() = _elapsedTimerLabel ?: ""
}
