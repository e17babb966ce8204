/*
 * Display contract for the sport hub screen. Callers drive its content sections, such as missions,
 * special markets, leagues, offers, other games and caller games, and its loading, retry, banner,
 * spinner and empty states. Paired show and hide methods toggle the same element. Navigation calls
 * hand the chosen sport and league identifiers to the implementing screen.
 */
package gr.valdelor.sportsbook.interfaces

import common.helperModels.HubShortcut
import common.helperModels.OtherGame
import common.helperModels.SpecialGame
import gr.valdelor.sportsbook.models.LeagueDescriptionDto
import gr.valdelor.sportsbook.models.SportCallerGamesDto
import gr.valdelor.sportsbook.models.hub.HubSportDto
import gr.valdelor.sportsbook.models.missions.MissionModel

interface HubSportView {
    fun showMissionGroup(title: String, activeMissionsList: List<MissionModel>)
    fun showMarketGroup(title: String, specialBetsList: List<SpecialGame>)
    fun showHeader(packageId: String)
    fun showEmptyState()
    fun showBanner()
    fun hideBanner()
    fun showOptions()
    fun hideOptions()
    fun showFilters()
    fun setSessionActive(isLoading: Boolean)
    fun showSports(sportsList: List<HubSportDto>)
    fun showSportMarkets(title: String, moreList: List<SpecialGame>)
    fun dismissDialog()
    fun showRetry()
    fun hideRetry()
    fun hideSpinner()
    fun showLeagues(favouriteLeagues: List<LeagueDescriptionDto>)
    /**
     * Sets the enabled state of both buttons independently in a single call.
     */
    fun setButtonsState(isDismissEnabled: Boolean, isLoginEnabled: Boolean)
    fun showMessage(username: String)
    fun hideMessage()
    fun resetScroll()
    fun showMissionDetails(missionModel: MissionModel)
    fun onBackPressed()
    fun showOffers(casinoTabsList: List<HubShortcut>)
    /**
     * games is nullable, so implementations must handle a missing result.
     */
    fun showGames(games: SportCallerGamesDto?)
    fun onRetry()
    fun showOtherGames(otherGamesList: List<OtherGame>)
    fun showLeaguesList(favouriteLeagues: List<LeagueDescriptionDto>)
    fun showSpinner()
    fun showNoGames()
    fun setSwipeEnabled(isEnabled: Boolean)
    fun scrollToTop()
    fun refreshAll()
    fun setTabPosition(position: Int)
    /**
     * openUrl takes leagueId as a String, while openSport below takes it as an Int.
     */
    fun openUrl(sportId: String, sportName: String, leagueId: String)
    fun openSport(sportId: String, sportName: String, leagueId: Int)
    fun clearSelection()
}
