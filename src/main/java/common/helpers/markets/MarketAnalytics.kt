/*
 * Builds analytics events for the market group statistics dropdown. Both factory methods start
 * from the saved territory's country, falling back to an empty string, replace it with
 * "marketGroupStatistics" and set the same action and category.
 */
package common.helpers.markets

import common.helpers.AppManager
import common.helpers.EventMarketParams

/**
 * Factory to generate analytic parameters specific to market groups.
 */
class MarketAnalytics private constructor(country: String = AppManager.getInstance()?.savedTerritory?.country ?: "") :
    EventMarketParams(country) {

    companion object {
        fun dropdownOpened(): EventMarketParams {
            val event: EventMarketParams = MarketAnalytics()
            event.country = "marketGroupStatistics"
            event.params.putString("event_action", "Dropdown Menu")
            event.params.putString("event_category", "Market Group Statistics")
            event.params.putString("event_label", "open dropdown menu")
            return event
        }

        /**
         * Differs from dropdownOpened only in taking event_label from the selected market type
         * instead of a fixed text.
         */
        fun dropdownSelected(marketType: String): EventMarketParams {
            val event: EventMarketParams = MarketAnalytics()
            event.country = "marketGroupStatistics"
            event.params.putString("event_action", "Dropdown Menu")
            event.params.putString("event_category", "Market Group Statistics")
            event.params.putString("event_label", marketType)
            return event
        }
    }
}
