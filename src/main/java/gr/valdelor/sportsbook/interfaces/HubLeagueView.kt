/*
 * Display contract for a hub league screen. Callers push leagues, missions, league details, titles
 * and counts into it, toggle progress, refresh, empty and error states, and request navigation to
 * a league or a hub league. onCreate and onDestroy are lifecycle hooks declared alongside these
 * display methods.
 */
package gr.valdelor.sportsbook.interfaces

import gr.valdelor.sportsbook.models.LeagueDescriptionDto
import gr.valdelor.sportsbook.models.hub.HubLeagueDto
import gr.valdelor.sportsbook.models.missions.MissionModel

interface HubLeagueView {
    fun setVisible(visible: Boolean)
    fun showMessage(leagues: String)
    fun showMission(missionModel: MissionModel)
    fun scrollToPosition(id: Int)
    fun setFavoriteState(favorite: Boolean)
    fun showLeagueDetails(league: LeagueDescriptionDto)
    fun showError()
    fun refreshContent()
    fun setRefreshing(show: Boolean)
    fun openHubLeague(sportId: String, sportName: String, leagueDto: HubLeagueDto)
    fun openLeague(sportId: String, sportName: String, timePeriod: Int)
    fun showLeagues(leagues: List<LeagueDescriptionDto>)
    fun showEmptyState()
    fun showProgress()
    fun hideProgress()
    fun onCreate()
    fun onDestroy()
    fun clearList()
    fun showTitle(offersTitle: String)
    fun showCount(id: Int)
    fun setTabIndex(id: Int)
    fun setEnabledState(enabled: Boolean)
    fun hideKeyboard()
    fun selectItem(id: Int)
}
