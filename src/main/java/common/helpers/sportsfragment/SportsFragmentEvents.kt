/*
 * Produces sports-screen analytics events for the bet mentor, the sports menu and the virtuals
 * sticky button. Every public factory delegates to eventBuilder, which creates an instance, sets
 * country to the given key and writes the label, action and category into params. Unlike the
 * sibling event classes, its constructor is public.
 */
package common.helpers.sportsfragment

import common.helpers.AppManager
import common.helpers.EventMarketParams

class SportsFragmentEvents(
    country: String = AppManager.getInstance()?.savedTerritory?.country ?: ""
) : EventMarketParams(country) {
    companion object Factory {
        fun betMentorEvent(isLoggedIn: Boolean): EventMarketParams =
            if (isLoggedIn)
                eventBuilder(
                    "Bet_Mentor",
                    "Bet Mentor",
                    "Open",
                    "Logged in"
                )
            else
                eventBuilder(
                    "Bet_Mentor",
                    "Bet Mentor",
                    "Open",
                    "Logged out"
                )

        fun sportsMenuEvent(eventLabel: String): EventMarketParams =
            eventBuilder(
                "Sports_Menu",
                "Sports Menu",
                "Prematch",
                eventLabel
            )

        /**
         * Gives the same parameters as sportsMenuEvent("Virtuals").
         */
        fun prematchVirtualsEvent(): EventMarketParams =
            eventBuilder(
                "Sports_Menu",
                "Sports Menu",
                "Prematch",
                "Virtuals"
            )

        fun virtualsStickyEvent(): EventMarketParams =
            eventBuilder(
                "virtualsStickyButton",
                "virtualsStickyButton",
                "/virtuals",
                "mobile-Sports"
            )

        /**
         * Takes its arguments in the order country, category, action, label, and the call sites
         * above pass them by position in that order.
         */
        private fun eventBuilder(country: String, category: String, action: String, label: String): EventMarketParams =
            SportsFragmentEvents().apply {
                // this. is required because the country parameter shadows the inherited property.
                this.country = country
                params.apply {
                    putString("event_label", label)
                    putString("event_action", action)
                    putString("event_category", category)
                }
            }
    }
}
