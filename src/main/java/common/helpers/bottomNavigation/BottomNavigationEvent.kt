package common.helpers.bottomNavigation

import common.helpers.AppManager
import common.helpers.EventMarketParams

/**
 * Analytics event of a tap on a bottom navigation tab: the event name is "Bottom_Navigation", the
 * action the product the bar belongs to and the label the tapped tab.
 */
class BottomNavigationEvent private constructor(
    country: String = AppManager.getInstance()?.savedTerritory?.country ?: ""
) : EventMarketParams(country) {

    companion object factory {
        fun create(product: String, label: String): EventMarketParams =
            BottomNavigationEvent().apply {
                country = "Bottom_Navigation"
                params.putString("event_action", product)
                params.putString("event_category", "Bottom Navigation")
                params.putString("event_label", label)
            }
    }
}
