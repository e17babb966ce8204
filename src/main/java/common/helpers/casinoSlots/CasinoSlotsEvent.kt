/*
 * Builds analytics parameter objects for casino game taps and openings, all named "Casino_Slots"
 * with category "Casino Slots". Every public factory ends in buildEvent, which creates a fresh
 * instance and writes the three standard entries. The category variants route through
 * buildEventWithCategory, which adds a fourth "category" entry to the same bundle afterwards.
 */
package common.helpers.casinoSlots

import common.helpers.AppManager
import common.helpers.EventMarketParams

/**
 * Analytics events of casino games: a game tapped in a list, or a game opened. Games tapped or
 * opened inside a category also carry the category's title under "category".
 */
class CasinoSlotsEvent private constructor(
    country: String = AppManager.getInstance()?.savedTerritory?.country ?: ""
) : EventMarketParams(country) {

    companion object factory {
        /**
         * The territory country set by the constructor is replaced at once by the fixed name
         * "Casino_Slots".
         */
        private fun buildEvent(action: String, label: String): EventMarketParams =
            CasinoSlotsEvent().apply {
                country = "Casino_Slots"
                params.putString("event_action", action)
                params.putString("event_category", "Casino Slots")
                params.putString("event_label", label)
            }

        /**
         * Reuses buildEvent and then adds one more key, so "event_category" stays "Casino Slots".
         * For example, categoryGameClick("Roulette", "Top") gives action "Game Click", label
         * "Roulette", event_category "Casino Slots" and category "Top".
         */
        private fun buildEventWithCategory(action: String, label: String, category: String): EventMarketParams =
            buildEvent(action, label).apply { params.putString("category", category) }

        fun forGame(gameTitle: String): EventMarketParams = buildEvent("Game", gameTitle)
        fun forGameInCategory(gameTitle: String, categoryTitle: String): EventMarketParams =
            buildEventWithCategory("Game", gameTitle, categoryTitle)
        fun gameClick(gameTitle: String): EventMarketParams = buildEvent("Game Click", gameTitle)
        fun categoryGameClick(gameTitle: String, categoryTitle: String): EventMarketParams =
            buildEventWithCategory("Game Click", gameTitle, categoryTitle)
        /**
         * Opened events are labelled with the game id, while the tap events use the game title.
         */
        fun gameOpened(gameId: String): EventMarketParams = buildEvent("Game Opened", gameId)
        fun categoryGameOpened(gameId: String, categoryTitle: String): EventMarketParams =
            buildEventWithCategory("Game Opened", gameId, categoryTitle)
        /**
         * Searched games get their own action and never carry a category entry.
         */
        fun searchGameOpened(gameId: String): EventMarketParams = buildEvent("Search Game Opened", gameId)
    }
}
