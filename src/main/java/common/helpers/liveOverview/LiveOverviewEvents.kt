/*
 * Builds analytics parameters for the live overview. buildEvent creates an instance, overwrites
 * its country with an event name chosen by the caller, and sets label, action and category.
 * buildEventWithTab adds a navigationTab entry on top, which the sorting events use.
 */
package common.helpers.liveOverview

import common.helpers.AppManager
import common.helpers.EventMarketParams

class LiveOverviewEvents(country: String = AppManager.getInstance()?.savedTerritory?.country ?: "") :
    EventMarketParams(country) {

    companion object LiveOverviewFactory {
        private fun buildEvent(country: String, category: String, action: String, label: String): EventMarketParams {
            return LiveOverviewEvents().apply {
                this.country = country
                params.putString("event_label", label)
                params.putString("event_action", action)
                params.putString("event_category", category)
            }
        }

        private fun buildEventWithTab(country: String, category: String, action: String, label: String, navigationTab: String): EventMarketParams {
            return buildEvent(country, category, action, label).apply {
                params.putString("navigationTab", navigationTab)
            }
        }

        fun sportsMenu(label: String): EventMarketParams {
            return buildEvent("Sports_Menu", "Sports Menu", "Live", label)
        }

        /**
         * The label defaults to "Open", and sortingDefault relies on that default, so
         * sortingDefault("live") equals sorting("live", "Open").
         */
        fun sorting(navigationTab: String, label: String = "Open"): EventMarketParams {
            return buildEventWithTab("Live_Sorting", "LiveSorting", "Sorting", label, navigationTab)
        }

        fun sortingDefault(navigationTab: String): EventMarketParams {
            return sorting(navigationTab)
        }
    }
}
