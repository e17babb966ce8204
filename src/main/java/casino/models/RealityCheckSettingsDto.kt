/*
 * Holds reality-check settings that Gson fills from JSON using the SerializedName keys. Each raw
 * field is private and nullable, and a public getter with the same name without the underscore
 * replaces a missing or null value with a default: false, 0 or an empty string.
 */
package casino.models

import com.google.gson.annotations.SerializedName

data class RealityCheckSettingsDto(
  @SerializedName("realityCheckEnabled") private val _realityCheckEnabled: Boolean? = null,
  @SerializedName("casinoPresenceIntervalSeconds") private val _casinoPresenceIntervalSeconds: Int? = null,
  @SerializedName("displayLifetimePnl") private val _displayLifetimePnl: Boolean? = null,
  @SerializedName("displayElapsedRunningTimer") private val _displayElapsedRunningTimer: Boolean? = null,
  @SerializedName("displayGamblingWarning") private val _displayGamblingWarning: Boolean? = null,
  @SerializedName("lifetimePnlCurrencyCode") private val _lifetimePnlCurrencyCode: String? = null,
  @SerializedName("translations") private val _translations: TranslationsDto? = null,
) {
  val realityCheckEnabled: Boolean get() = _realityCheckEnabled ?: false
  /**
   * A missing interval reads as 0, so callers cannot tell an absent value from an explicit zero.
   */
  val casinoPresenceIntervalSeconds: Int get() = _casinoPresenceIntervalSeconds ?: 0
  val displayLifetimePnl: Boolean get() = _displayLifetimePnl ?: false
  val displayElapsedRunningTimer: Boolean get() = _displayElapsedRunningTimer ?: false
  val displayGamblingWarning: Boolean get() = _displayGamblingWarning ?: false
  val lifetimePnlCurrencyCode: String get() = _lifetimePnlCurrencyCode ?: ""
  /**
   * A missing translations object gives a new empty TranslationsDto on every read, and each of its
   * texts reads as an empty string.
   */
  val translations: TranslationsDto get() = _translations ?: TranslationsDto()
}
