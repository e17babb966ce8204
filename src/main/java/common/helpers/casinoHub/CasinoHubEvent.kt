/*
 * Builds a new analytics parameter object for each tap in the casino hub. Every public factory
 * calls the private builder with a fixed action and label pair. The builder creates the instance
 * and fills its params bundle, so callers only pick which factory to call.
 */
package common.helpers.casinoHub

import common.helpers.AppManager
import common.helpers.EventMarketParams

/**
 * Analytics events of the casino hub (explore tab). Every event shares the "Casino_Hub" name and
 * the "Casino Hub" category; only the action and label vary.
 */
class CasinoHubEvent private constructor(
    country: String = AppManager.getInstance()?.savedTerritory?.country ?: ""
) : EventMarketParams(country) {

    companion object factory {
        /**
         * The constructor first takes its default country from the saved territory, or an empty
         * string when none is saved. apply then overwrites country with the fixed name
         * "Casino_Hub", so the returned event never carries the territory value.
         */
        private fun buildEvent(action: String, label: String): EventMarketParams =
            CasinoHubEvent().apply {
                country = "Casino_Hub"
                params.putString("event_action", action)
                params.putString("event_category", "Casino Hub")
                params.putString("event_label", label)
            }

        /**
         * Slider controls share the action "Slider", and the label names the button. For example,
         * nextClicked() yields action "Slider", category "Casino Hub" and label "Next".
         */
        fun nextClicked(): EventMarketParams = buildEvent("Slider", "Next")
        fun previousClicked(): EventMarketParams = buildEvent("Slider", "Previous")
        fun stopClicked(): EventMarketParams = buildEvent("Slider", "Stop")
        /**
         * Section shortcuts share the action "Sections", with the section name as the label.
         */
        fun liveClicked(): EventMarketParams = buildEvent("Sections", "Live")
        fun sportsClicked(): EventMarketParams = buildEvent("Sections", "Sports")
        fun virtualsClicked(): EventMarketParams = buildEvent("Sections", "Virtuals")
        /**
         * Links to other game types share the action "Other Games".
         */
        fun fantasyClicked(): EventMarketParams = buildEvent("Other Games", "Fantasy")
        fun sportsCallerClicked(): EventMarketParams = buildEvent("Other Games", "Sports Caller")
        fun playerBetsClicked(): EventMarketParams = buildEvent("Other Games", "Player Bets")
    }
}
