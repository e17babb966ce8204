package common.helpers.casinoSubHeader

import common.helpers.AppManager
import common.helpers.EventMarketParams

/**
 * Analytics event of a shortcut tapped in the sub-header of a casino tab. The action is the tab's
 * title, the label the shortcut's title.
 */
class CasinoSubHeaderEvent private constructor(
    country: String = AppManager.getInstance()?.savedTerritory?.country ?: ""
) : EventMarketParams(country) {

    companion object factory {
        fun forShortcut(tabTitle: String, shortcutTitle: String): EventMarketParams =
            CasinoSubHeaderEvent().apply {
                country = "Casino_SubHeader"
                params.putString("event_action", tabTitle)
                params.putString("event_category", "Casino SubHeader")
                params.putString("event_label", shortcutTitle)
            }
    }
}
