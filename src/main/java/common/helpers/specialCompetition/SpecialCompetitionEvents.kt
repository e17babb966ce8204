/*
 * Supplies factories for markets-table, teams-picker and top-navigation analytics events. Each one
 * makes a fresh instance, whose constructor default reads the saved territory's country, then
 * overwrites country with a fixed event key and writes action, category and label into params.
 * Because the constructor is private, these factories are the only way to create an instance.
 */
package common.helpers.specialCompetition

import common.helpers.AppManager
import common.helpers.EventMarketParams

class SpecialCompetitionEvents private constructor(
    country: String = AppManager.getInstance()?.savedTerritory?.country ?: ""
) : EventMarketParams(country) {
    companion object Factory {
        /**
         * Uses the same country key and category as marketsTableClickEvent, so only the action
         * text tells the two apart.
         */
        fun addToBetslipFlagEvent(eventLabel: String?): EventMarketParams =
            SpecialCompetitionEvents().apply {
                country = "marketsTableFlag"
                params.apply {
                    putString("event_action", "Add to betslip")
                    putString("event_category", "Markets Table Flag")
                    // eventLabel is passed on exactly as given, including null.
                    putString("event_label", eventLabel)
                }
            }

        fun marketsTableClickEvent(eventLabel: String?): EventMarketParams =
            SpecialCompetitionEvents().apply {
                country = "marketsTableFlag"
                params.apply {
                    putString("event_action", "Click")
                    putString("event_category", "Markets Table Flag")
                    putString("event_label", eventLabel)
                }
            }

        fun teamsPickerEvent(eventLabel: String?): EventMarketParams =
            SpecialCompetitionEvents().apply {
                country = "teamsPicker"
                params.apply {
                    putString("event_action", "/euro/teams")
                    putString("event_category", "Teams Picker")
                    putString("event_label", eventLabel)
                }
            }

        /**
         * Unlike the other factories here, the action comes from the caller rather than from a
         * fixed string.
         */
        fun topNavigationEvent(eventLabel: String?, action: String?): EventMarketParams =
            SpecialCompetitionEvents().apply {
                country = "topNavigationMenu"
                params.apply {
                    putString("event_action", action)
                    putString("event_category", "Top Navigation Menu")
                    putString("event_label", eventLabel)
                }
            }
    }
}
