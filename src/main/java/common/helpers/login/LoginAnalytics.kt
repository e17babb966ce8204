/*
 * Builds login analytics events. Each factory method creates an instance whose country starts as
 * the saved territory's country, or an empty string when there is no AppManager or territory. It
 * then overwrites country with "Login" and fills params with event_action and event_category.
 */
package common.helpers.login

import common.helpers.AppManager
import common.helpers.EventMarketParams

/**
 * Factory to generate analytic parameters specific to user logins.
 */
class LoginAnalytics private constructor(country: String = AppManager.getInstance()?.savedTerritory?.country ?: "") :
    EventMarketParams(country) {

    companion object {
        fun started(): EventMarketParams {
            val event: EventMarketParams = LoginAnalytics()
            event.country = "Login"
            event.params.putString("event_action", "Started")
            event.params.putString("event_category", "Login")
            return event
        }

        /**
         * Also adds event_label with the given message; this is the only login event that carries
         * a label.
         */
        fun failure(errorMessage: String): EventMarketParams {
            val event: EventMarketParams = LoginAnalytics()
            event.country = "Login"
            event.params.putString("event_action", "Failure")
            event.params.putString("event_category", "Login")
            event.params.putString("event_label", errorMessage)
            return event
        }

        fun successful(): EventMarketParams {
            val event: EventMarketParams = LoginAnalytics()
            event.country = "Login"
            event.params.putString("event_action", "Successful")
            event.params.putString("event_category", "Login")
            return event
        }
    }
}
