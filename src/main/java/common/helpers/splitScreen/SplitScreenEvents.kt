/*
 * Builds analytics parameters for the casino split-screen feature. All three factories share the
 * country key and category "casinoSplitGames", and each encodes a number of split items into the
 * action text. Only the label tells engagement, game position and start apart.
 */
package common.helpers.splitScreen

import common.helpers.AppManager
import common.helpers.EventMarketParams

class SplitScreenEvents private constructor(
    country: String = AppManager.getInstance()?.savedTerritory?.country ?: ""
) : EventMarketParams(country) {
    companion object factory {
        fun splitItemsEvent(splitCount: Int): EventMarketParams =
            SplitScreenEvents().apply {
                country = "casinoSplitGames"
                params.apply {
                    // With splitCount 3, the action reads "3splittedItems".
                    putString("event_action", String.format("%dsplittedItems", splitCount))
                    putString("event_label", "engaged")
                    putString("event_category", "casinoSplitGames")
                }
            }

        fun gamePositionEvent(splitCount: Int, position: Int, gameId: String?): EventMarketParams =
            SplitScreenEvents().apply {
                country = "casinoSplitGames"
                params.apply {
                    putString("event_action", String.format("%dsplittedItems", splitCount))
                    // position 2 and gameId "abc" give "positionOfGame2*abc"; a null gameId leaves
                    // the label ending in "*".
                    putString("event_label", String.format("positionOfGame%d*%s", position, gameId ?: ""))
                    putString("event_category", "casinoSplitGames")
                }
            }

        fun splitStartedEvent(): EventMarketParams =
            SplitScreenEvents().apply {
                country = "casinoSplitGames"
                params.apply {
                    // Hard-coded to two items, which is the same action that splitItemsEvent(2)
                    // produces.
                    putString("event_action", "2splittedItems")
                    putString("event_label", "started")
                    putString("event_category", "casinoSplitGames")
                }
            }
    }
}
