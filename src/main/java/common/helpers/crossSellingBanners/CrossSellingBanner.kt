/*
 * Creates analytics parameters for a cross-selling banner interaction. The constructor is private,
 * so the factory is the only way to get one, and each call returns a new instance.
 */
package common.helpers.crossSellingBanners

import common.helpers.AppManager
import common.helpers.EventMarketParams

class CrossSellingBanner private constructor(country: String = AppManager.getInstance()?.savedTerritory?.country ?: "") : EventMarketParams(country)
{
    companion object CrossSellingFactory {
        fun createBanner(scroll: String?, index: Int): EventMarketParams {
            // The index is zero-based and the label is one-based, so index 2 yields "position: 3".
            val position = index + 1
            val banner = CrossSellingBanner()
            // Replaces the territory country that the constructor read with a fixed event name.
            banner.country = "crossSellingBanners"
            banner.params.putString("event_action", scroll ?: "")
            banner.params.putString("event_category", "Cross Selling Banners")
            banner.params.putString("event_label", "position: $position")
            return banner
        }
    }
}
