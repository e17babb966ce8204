/*
 * Presents a casino category fetched by tab id and slug, then lets the user narrow it by provider
 * and sort it A to Z. The fetch starts in the constructor, and its success callback fills the
 * games list, the category model and a fresh filter set. The view later sends chosen filters to
 * showInfo and removed chips to showTournament. Both paths rebuild the visible list from the
 * stored games through refreshGameList, so filtering never shrinks the stored list.
 */
package casino.presenters

import casino.interfaces.CasinoApiClient
import casino.interfaces.CasinoHubListView
import casino.interfaces.TournamentDetailsView
import casino.helpers.SortingHelper
import casino.models.CategoryDto
import casino.viewModels.CasinoCategoryFilters
import casino.viewModels.CasinoProvider
import casino.viewModels.CategoryViewModel
import casino.viewModels.GameViewModel
import casino.viewModels.ScoredViewModel
import casino.viewModels.SortedViewModel
import casino.viewModels.TitledViewModel
import com.android.volley.VolleyError
import common.helpers.AppPrefs
import common.helpers.ParamsCallback
import common.helpers.SessionManager
import common.helpers.SiteConfigManager
import common.helpers.casinoSlots.CasinoSlotsEvent
import common.helpers.casioCategoryFilters.CategoryFilterEvent

class AllCasinoGamesRemotePresenter(
    private val tabId: Int,
    private val slug: String,
    private val networkServiceController: CasinoApiClient,
    configuration: SiteConfigManager,
    private val sbCasinoUserHelper: SessionManager,
    private val analyticsEngine: ParamsCallback,
    private val view: CasinoHubListView,
) : TournamentDetailsView {
    /**
     * Null until the first successful fetch; game clicks before then are logged without a category
     * title.
     */
    private var categoryModel: CategoryViewModel? = null
    private val games = mutableListOf<GameViewModel>()
    private var filters = CasinoCategoryFilters()

    init {
        networkServiceController.fetchCategory(tabId, slug, ::onCasinoCategoryDataFetched, ::onFailureToFetchCategoryData)
    }

    private fun onCasinoCategoryDataFetched(categoryDto: CategoryDto) {
        view.setLoading(false)
        games.clear()
        games.addAll(categoryDto.games.map { GameViewModel(it) })
        categoryModel = CategoryViewModel(categoryDto, games)
        // Filters are rebuilt from the response, so any provider selection or sort made before a
        // refresh is discarded.
        filters = CasinoCategoryFilters(categoryDto.providers.map { CasinoProvider(it) })
        view.onRefresh()
        view.showBetSlip(categoryModel!!.getTitle(), games.size, categoryModel!!.getImageUrl())
        view.showPlayers(games)
    }

    private fun onFailureToFetchCategoryData(e: VolleyError?) {
        // On failure the loading state ends and the view is cleared, while games, filters and
        // categoryModel keep their previous values.
        view.setLoading(false)
        view.clearList()
    }

    /**
     * Selected providers narrow the games and each adds a removable chip; with none selected, all
     * games show and no provider chip appears. E.g. with provider A selected, sort AZ, and games
     * Zeta(A), Alpha(B), Beta(A), the list becomes Beta, Zeta and the chips are the sort label
     * first, then A. Titles sort by Kotlin's case-sensitive String order.
     */
    private fun refreshGameList() {
        val filteredGames = mutableListOf<GameViewModel>()
        val finalViewModels = mutableListOf<TitledViewModel>()
        val filteredProviders = filters.getProviders().filter { it.isSelected }
        if (filteredProviders.isEmpty()) {
            filteredGames.addAll(games)
        } else {
            filteredGames.addAll(games.filter { filteredProviders.map { it.id }.contains(it.provider) })
            finalViewModels.addAll(filteredProviders.map { ScoredViewModel(it.name, it.id) })
        }
        if (filters.sortingOption == SortingHelper.SortingOption.AZ) {
            filteredGames.sortBy { it.title }
            finalViewModels.add(0, SortedViewModel(SortingHelper.getSortingLabel(filters.sortingOption)))
        }
        view.showOffers(finalViewModels)
        view.showPlayers(filteredGames)
    }

    private fun shouldTrackEvents() = sbCasinoUserHelper.isLoggedIn() || (sbCasinoUserHelper.isLoginPersisted() && AppPrefs.isKeepLoggedIn())

    private fun trackGameClick(
        game: GameViewModel,
        categoryModel: CategoryViewModel?,
    ) {
        if (categoryModel != null) {
            analyticsEngine.accept(CasinoSlotsEvent.factory.categoryGameClick(game.title, categoryModel.getTitle()))
        } else {
            analyticsEngine.accept(CasinoSlotsEvent.factory.gameClick(game.title))
        }
    }

    override fun hideLoading() {
        // The filter entry appears only once games exist, so an empty or not yet loaded category
        // shows none.
        if (games.isNotEmpty()) view.addInfo(filters)
    }

    override fun showTournament(appliedFilter: TitledViewModel) {
        if (appliedFilter is SortedViewModel) {
            filters.sortingOption = SortingHelper.getDefaultSortingOption()
            analyticsEngine.accept(CategoryFilterEvent.factory.sortingReset(SortingHelper.getSortingLabel(filters.sortingOption)))
            refreshGameList()
        } else if (appliedFilter is ScoredViewModel) {
            // Provider chips are matched by comparing provider id with getRank(); if none matches,
            // nothing is deselected or logged, but the list is still rebuilt.
            filters.getProviders().firstOrNull { it.id == appliedFilter.getRank() }?.run {
                isSelected = false
                analyticsEngine.accept(CategoryFilterEvent.factory.providerRemoved(name))
            }
            refreshGameList()
        }
    }

    override fun showPlayer(game: GameViewModel) {
        if (shouldTrackEvents()) trackGameClick(game, categoryModel)
        view.addPlayer(game)
    }

    override fun showInfo(filtersToApply: CasinoCategoryFilters) {
        // The given filters object is stored as is, so a later deselection in showTournament
        // changes that same instance.
        this.filters = filtersToApply
        refreshGameList()
    }

    interface RemotePresenterFactory {
        fun createPresenter(
            tabId: Int,
            slug: String,
            view: CasinoHubListView,
        ): AllCasinoGamesRemotePresenter
    }
}
