package common.views.hub

import common.views.common.ListenerRegistry
import gr.valdelor.sportsbook.models.hub.HubLeagueDto

interface HubCompetitionsContract : ListenerRegistry<HubCompetitionsContract.HubCompetitionsListener, Void> {
    /**
     * Callbacks report the sport that is selected when the click happens.
     */
    interface HubCompetitionsListener {
        fun onLeagueClicked(sportId: String, sportName: String, league: HubLeagueDto)
        fun onHoursFilterClicked(sportId: String, sportName: String, hours: Int)
        fun onCalendarClicked()
    }

    /**
     * Passing the current theme again has no effect.
     */
    fun setDarkTheme(isDarkTheme: Boolean)
}
