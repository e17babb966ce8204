package gr.valdelor.sportsbook.interfaces

import gr.valdelor.sportsbook.models.LeagueDescriptionDto
import gr.valdelor.sportsbook.models.hub.HubLeagueDto
import gr.valdelor.sportsbook.models.missions.MissionModel

/**
 * Display contract for a league hub screen. Implementations only render what they are told.
 */
interface HubLeagueView {
    fun setVisible(visible: Boolean)
    fun showMessage(messageKey: String?)
    fun showMission(missionByID: MissionModel?)
    fun scrollToPosition(position: Int)
    fun setFavoriteState(isFavorite: Boolean)
    fun showLeagueDetails(leagueDto: LeagueDescriptionDto?)
    fun showError()
    fun refreshContent()
    fun setRefreshing(isRefreshing: Boolean)
    fun openHubLeague(sportId: String?, leagueId: String?, leagueDto: HubLeagueDto?)
    fun openLeague(sportId: String?, leagueId: String?, flags: Int)
    /**
     * Takes a non-null list. showEmptyState is the separate path for no leagues.
     */
    fun showLeagues(leagues: List<LeagueDescriptionDto>)
    fun showEmptyState()
    fun showProgress()
    fun hideProgress()
    /**
     * Lifecycle hooks forwarded to the view alongside the rendering calls.
     */
    fun onCreate()
    fun onDestroy()
    fun clearList()
    fun showTitle(title: String?)
    fun showCount(count: Int)
    fun setTabIndex(index: Int)
    fun setEnabledState(isEnabled: Boolean)
    fun hideKeyboard()
    fun selectItem(position: Int)
}
