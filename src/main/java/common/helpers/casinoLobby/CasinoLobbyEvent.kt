package common.helpers.casinoLobby

import common.helpers.AppManager
import common.helpers.EventMarketParams

/**
 * Analytics event sent when a casino lobby tab is shown; the label is the tab's title.
 */
class CasinoLobbyEvent private constructor(
    country: String = AppManager.getInstance()?.savedTerritory?.country ?: ""
) : EventMarketParams(country) {

    companion object factory {
        fun forTab(tabTitle: String): EventMarketParams =
            CasinoLobbyEvent().apply {
                country = "Casino_Lobby"
                params.putString("event_action", "Lobby")
                params.putString("event_category", "Casino Lobby")
                params.putString("event_label", tabTitle)
            }
    }
}
