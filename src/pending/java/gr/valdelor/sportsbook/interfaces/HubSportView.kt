package gr.valdelor.sportsbook.interfaces

import common.helperModels.HubShortcut
import common.helperModels.OtherGame
import common.helperModels.SpecialGame
import gr.valdelor.sportsbook.models.LeagueDescriptionDto
import gr.valdelor.sportsbook.models.SportCallerGamesDto
import gr.valdelor.sportsbook.models.hub.HubSportDto
import gr.valdelor.sportsbook.models.missions.MissionModel

/**
 * Display contract for a sport hub screen. Most list arguments are nullable and may hold null
 * entries.
 */
interface HubSportView {
    fun showMissionGroup(subTitle: String?, actions: List<MissionModel?>?)
    fun showMarketGroup(subTitle: String?, actions: List<SpecialGame?>?)
    fun showHeader(subTitle: String?)
    fun showEmptyState()
    fun showBanner()
    fun hideBanner()
    fun showOptions()
    fun hideOptions()
    fun showFilters()
    fun setLoading(isLoading: Boolean)
    /**
     * Null or empty lists reach the view as they are. showEmptyState and showNoGames are separate
     * calls.
     */
    fun showSports(sports: List<HubSportDto?>?)
    fun showSportMarkets(sportName: String?, markets: List<SpecialGame?>?)
    fun dismissDialog()
    fun showRetry()
    fun hideRetry()
    fun hideSpinner()
    fun showLeagues(leagues: List<LeagueDescriptionDto?>?)
    /**
     * The two flags are independent, so both buttons can be selected or cleared together.
     */
    fun setButtonsState(isSelected1: Boolean, isSelected2: Boolean)
    fun showMessage(messageKey: String?)
    fun hideMessage()
    fun resetScroll()
    fun showMissionDetails(action: MissionModel?)
    fun onBackPressed()
    fun showOffers(shortcuts: List<HubShortcut?>?)
    fun showGames(games: SportCallerGamesDto?)
    fun onRetry()
    fun showOtherGames(otherGames: List<OtherGame?>?)
    fun showLeaguesList(leagues: List<LeagueDescriptionDto?>?)
    fun showSpinner()
    fun showNoGames()
    fun setSwipeEnabled(enabled: Boolean)
    fun scrollToTop()
    fun refreshAll()
    fun setTabPosition(position: Int)
    fun openUrl(url: String?, title: String?, message: String?)
    fun openSport(sportId: String?, leagueId: String?, tabIndex: Int)
    fun clearSelection()
}
