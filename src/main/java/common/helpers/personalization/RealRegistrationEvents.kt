/*
 * Builds the analytics parameters for a successful real registration; the private constructor
 * leaves createRealRegistration as the only way to create one.
 */
package common.helpers.personalization

import common.helpers.AppManager
import common.helpers.EventMarketParams

class RealRegistrationEvents private constructor(
    country: String = AppManager.getInstance()?.savedTerritory?.country ?: ""
) : EventMarketParams(country) {
    companion object Factory {
        fun createRealRegistration(countryCode: String) =
            RealRegistrationEvents().apply {
                // Replaces the constructor's territory-based default; for example, countryCode
                // "GR" gives "realRegistrationGR".
                country = "realRegistration$countryCode"
                params.putString("event_action", "Success")
                params.putString("event_category", "Real Registration")
                params.putString("event_label", "Sportsbook")
                params.putInt("value", 1)
            }
    }
}
