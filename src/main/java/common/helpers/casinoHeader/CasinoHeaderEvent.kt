package common.helpers.casinoHeader

import common.helpers.AppManager
import common.helpers.EventMarketParams

/**
 * Analytics events of the casino header: a tab picked in the bottom bar, or a category opened
 * from a tab. The action is the tab's title.
 */
class CasinoHeaderEvent private constructor(
    country: String = AppManager.getInstance()?.savedTerritory?.country ?: ""
) : EventMarketParams(country) {

    companion object factory {
        private fun buildEvent(action: String, label: String): EventMarketParams =
            CasinoHeaderEvent().apply {
                country = "Casino_Header"
                params.putString("event_action", action)
                params.putString("event_category", "Casino Header")
                params.putString("event_label", label)
            }

        fun forTab(tabTitle: String): EventMarketParams = buildEvent(tabTitle, tabTitle)
        fun forCategory(tabTitle: String, categoryTitle: String): EventMarketParams = buildEvent(tabTitle, categoryTitle)
    }
}
