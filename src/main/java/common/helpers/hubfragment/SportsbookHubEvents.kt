/*
 * Builds analytics parameters for taps in the sportsbook hub. Every public factory method goes
 * through buildEvent, which creates a fresh instance, overwrites country with the fixed value
 * "Sportsbook_Hub" and fills in label, action and category. buildEventWithLeague then adds a
 * popularLeague entry on top. Callers only choose the action text and the label, and some methods
 * fix the label themselves.
 */
package common.helpers.hubfragment

import com.kaizengaming.betano.R
import common.helpers.AppManager
import common.helpers.AppUtils
import common.helpers.EventMarketParams

class SportsbookHubEvents private constructor(country: String = AppManager.getInstance()?.savedTerritory?.country ?: "") : EventMarketParams(country) {

    companion object SportsbookHubFactory {
        /**
         * The territory country read by the constructor is discarded, because country is always
         * replaced with the hub event name, so events from this factory never keep the saved
         * territory.
         */
        private fun buildEvent(action: String, label: String): EventMarketParams {
            return SportsbookHubEvents().apply {
                country = "Sportsbook_Hub"
                params.putString("event_label", label)
                params.putString("event_action", action)
                params.putString("event_category", "Sportsbook Hub")
            }
        }
        /**
         * Adds the extra popularLeague entry to the base event; the add, select, remove and
         * popular actions use it.
         */
        private fun buildEventWithLeague(action: String, label: String, league: String): EventMarketParams {
            return buildEvent(action, label).apply { params.putString("popularLeague", league)
            }
        }
        fun addFavouriteCompetitions(label: String, popularLeague: String): EventMarketParams = buildEventWithLeague("Add Favourite Competitions", label, popularLeague)
        fun betCategories(label: String): EventMarketParams = buildEvent("Bet Categories", label)
        fun clickFavouriteCompetitions(): EventMarketParams = buildEvent("Click Favourite Competitions", "")
        fun selectFavouriteCompetitions(label: String, popularLeague: String): EventMarketParams = buildEventWithLeague("Select Favourite Competitions", label, popularLeague)
        fun mainSlider(page: String?): EventMarketParams {
            // A null page is reported as "Casino", so mainSlider(null) and mainSlider("Casino")
            // produce identical events.
            val pageEvent = page ?: "Casino"
            return buildEvent("Main Slider", pageEvent)
        }
        fun mainSliderVirtuals(): EventMarketParams = buildEvent("Main Slider", "VIRTUALS")
        fun missions(): EventMarketParams {
            // The label comes from a string resource looked up through AppUtils, not from the
            // caller.
            val title = AppUtils.getString(R.string.hub___missions_all_missions)
            return buildEvent("Missions", title)
        }
        fun missionInProgress(title: String): EventMarketParams = buildEvent("Mission in progress", title)
        fun moreGames(label: String): EventMarketParams = buildEvent("More Games", label)
        fun offers(label: String): EventMarketParams = buildEvent("Offers", label)
        fun popular(label: String, popularLeague: String): EventMarketParams = buildEventWithLeague("Popular", label, popularLeague)
        fun removeFavouriteCompetitions(label: String, popularLeague: String): EventMarketParams = buildEventWithLeague("Remove Favourite Competitions", label, popularLeague)
        fun competitions(label: String): EventMarketParams = buildEvent("Competitions", label)
        /**
         * Shares its action name with removeFavouriteCompetitions, but has a fixed label and no
         * popularLeague entry.
         */
        fun removeFavouriteTrash(): EventMarketParams = buildEvent("Remove Favourite Competitions", "Trash can")
        /**
         * Same action as upcoming, with a fixed label for the calendar icon.
         */
        fun upcomingCalendar(): EventMarketParams = buildEvent("Upcoming", "Calendar icon")
        fun upcoming(label: String): EventMarketParams = buildEvent("Upcoming", label)
    }
}
