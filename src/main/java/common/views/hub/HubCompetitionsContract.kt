package common.views.hub

import common.views.common.ListenerRegistry
import gr.valdelor.sportsbook.models.hub.HubLeagueDto
import gr.valdelor.sportsbook.models.hub.HubSportDto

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

    /**
     * Shows a new sports list from its first sport on; passing an equal list again has no effect.
     */
    fun setSports(sportsList: List<HubSportDto>)
}
