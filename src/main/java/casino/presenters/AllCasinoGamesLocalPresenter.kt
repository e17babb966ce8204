/*
 * Presents a category list whose games are already in memory, so nothing is fetched; the
 * constructor pushes the title, count and games to the view at once. Sorting and filter callbacks
 * are accepted but do nothing. A game click is forwarded to the view and is tracked first when the
 * user qualifies.
 */
package casino.presenters

import casino.interfaces.CasinoHubListView
import casino.interfaces.TournamentDetailsView
import casino.viewModels.CasinoCategoryFilters
import casino.viewModels.GameViewModel
import casino.viewModels.TitledViewModel
import common.helpers.AppPrefs
import common.helpers.ParamsCallback
import common.helpers.SessionManager
import common.helpers.casinoSlots.CasinoSlotsEvent

class AllCasinoGamesLocalPresenter(
    private val tabId: Int,
    private val title: String,
    private val games: List<GameViewModel>,
    private val sbCasinoUserHelper: SessionManager,
    private val analyticsEngine: ParamsCallback,
    private val view: CasinoHubListView,
) : TournamentDetailsView {
    /**
     * Events are tracked for a logged-in user, or under isLoginPersisted when keep-logged-in is
     * enabled.
     */
    private fun shouldTrackEvents() = sbCasinoUserHelper.isLoggedIn() || (sbCasinoUserHelper.isLoginPersisted() && AppPrefs.isKeepLoggedIn())

    /**
     * This block runs during construction, so the view must be ready to receive calls before the
     * presenter is created; loading is switched off because the games are passed in.
     */
    init {
        view.setLoading(false)
        view.hideBetSlip()
        view.showProgress(title, games.size, tabId)
        view.showPlayers(games)
    }

    override fun hideLoading() = Unit

    override fun showTournament(appliedFilter: TitledViewModel) = Unit

    override fun showInfo(filters: CasinoCategoryFilters) = Unit

    override fun showPlayer(game: GameViewModel) {
        if (shouldTrackEvents()) analyticsEngine.accept(CasinoSlotsEvent.factory.gameClick(game.title))
        view.addPlayer(game)
    }

    interface LocalPresenterFactory {
        fun createPresenter(
            tabId: Int,
            title: String,
            games: List<GameViewModel>,
            view: CasinoHubListView,
        ): AllCasinoGamesLocalPresenter
    }
}
