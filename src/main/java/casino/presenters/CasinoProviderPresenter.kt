/*
 * Presents a casino tab: it loads the tab's games, categories and promotional shortcuts, then
 * loads and filters the tab's offers and forwards each result to an OffersListView. Loading always
 * runs in one order: fetchGames requests the tab container, applies it or shows the empty state,
 * then calls loadOffers, which fetches offers and clears the shared loading flag.
 * fetchUnifiedOffers reloads offers on ON_START, but only after an earlier load and once the
 * refresh interval has passed. It replaces the cached list only when offer ids or action enabled
 * states differ. View callbacks route offer actions, shortcut clicks and game clicks to analytics,
 * the view or the participation request.
 */
package casino.presenters

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import casino.helpers.CasinoTabs
import casino.interfaces.CasinoApiClient
import casino.interfaces.OfferDetailsView
import casino.interfaces.OffersListView
import casino.models.CasinoTabContainerDto
import casino.models.PromotionalShortcutDto
import casino.viewModels.CategoryViewModel
import casino.viewModels.GameViewModel
import casino.viewModels.RangeViewModel
import casino.viewModels.TextBlockViewModel
import casino.viewModels.TextViewModel
import com.android.volley.VolleyError
import com.google.gson.JsonParser
import com.kaizengaming.betano.R
import common.helpers.AppPrefs
import common.helpers.AppUtils
import common.helpers.ParamsCallback
import common.helpers.SessionManager
import common.helpers.SiteConfigManager
import common.helpers.casinoHeader.CasinoHeaderEvent
import common.helpers.casinoLobby.CasinoLobbyEvent
import common.helpers.casinoSlots.CasinoSlotsEvent
import common.helpers.casinoSubHeader.CasinoSubHeaderEvent
import common.models.CommonSbCasinoConfiguration
import common.models.GenericBooleanDto
import gr.valdelor.sportsbook.models.BetAdUnifiedOfferDto
import gr.valdelor.sportsbook.models.UnifiedOfferActionDto

/**
 * Also acts as the OfferDetailsView callback target, so view events come back into the handlers
 * below.
 */
class CasinoProviderPresenter(
    private val tabId: Int,
    private val tabTitle: String,
    private val networkService: CasinoApiClient,
    private val configuration: SiteConfigManager,
    private val sbCasinoUserHelper: SessionManager,
    private val analyticsEngine: ParamsCallback,
    private val view: OffersListView) :
    OfferDetailsView {
    companion object {
        /**
         * 5 * 60 * 1000 = 300000 milliseconds.
         */
        const val offersRefreshInterval = 5 * 60 * 1000 // 5 minutes
    }

    interface CasinoProviderPresenterFactory {
        fun create(tabId: Int, tabTitle: String, view: OffersListView): CasinoProviderPresenter
    }

    /**
     * Set by fetchGames and cleared when the offers request finishes or the empty state is shown;
     * hideOffer reads it.
     */
    private var loading = false
    /**
     * Zero until loadOffers first runs, which stops fetchUnifiedOffers from fetching before the
     * first full load.
     */
    private var lastRefreshTime: Long = 0
    private var games: List<GameViewModel> = emptyList()
    private var categories: List<CategoryViewModel> = emptyList()
    /**
     * Holds the filtered offers last shown; the change check and participation updates read it.
     */
    private val offers: MutableList<BetAdUnifiedOfferDto> = mutableListOf()
    private var promotionalShortcuts: List<PromotionalShortcutDto> = emptyList()

    /**
     * Runs when an observed lifecycle reaches ON_START.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun onStart() {
        fetchUnifiedOffers()
    }

    /**
     * Example: if the last load was at 1000000 ms, a start at 1200000 skips the fetch (200000 <
     * 300000), while one at 1300000 fetches.
     */
    private fun fetchUnifiedOffers(){
        if ((lastRefreshTime != 0L) &&
            (System.currentTimeMillis() - lastRefreshTime >= offersRefreshInterval)
        ) {

            // Configuration is read again on each call, so a server change takes effect without
            // rebuilding the presenter.
            if (!sbCasinoConfig.isUnifiedOffersEnabled) {
                view.hideOffersLoading()
                return
            }

            // The timestamp is set before the request, so the interval counts from when it was
            // sent.
            lastRefreshTime = System.currentTimeMillis()

            networkService.fetchBetAdOffers(tabId, { offersList ->
                val filteredOffers = filterOffers(offersList)
                // An unchanged list is not redrawn.
                if (hasOffersChanged(filteredOffers)) {
                    offers.clear()
                    offers.addAll(filteredOffers)
                    view.showBetAdOffers(filteredOffers)
                }
            }, { error ->
                view.hideOffersLoading()
                view.setOffersVisible(false)
                loading = false
                AppUtils.logDebug(error?.message)
            })
        }
    }

    /**
     * Compares offers by position, so the same offers in a new order count as changed.
     */
    private fun hasOffersChanged(newOffers: List<BetAdUnifiedOfferDto>): Boolean {
        if (offers.size != newOffers.size) return true

        return offers.zip(newOffers).any { (oldOffer, newOffer) ->
            oldOffer.offerId != newOffer.offerId || !haveSameActionStates(oldOffer, newOffer)
        }
    }

    /**
     * Returns true only if both offers have equally many actions and each pair at the same index
     * has the same isEnabled.
     */
    private fun haveSameActionStates(
        oldOffer: BetAdUnifiedOfferDto,
        newOffer: BetAdUnifiedOfferDto
    ): Boolean {
        if (oldOffer.actions.size != newOffer.actions.size) return false

        // Indexing newOffer.actions is within bounds because the sizes were checked equal above.
        return oldOffer.actions.withIndex().all { (index, oldAction) ->
            oldAction.isEnabled == newOffer.actions[index].isEnabled
        }
    }

    /**
     * Filters the list of offers to include only those with:
     * - betAdType equal to 9
     * - at least one action whose actionType is within the valid range (1-18)
     *
     * @param offersList the list of BetAdUnifiedOfferDto objects to filter
     * @return a list of offers matching the specified criteria
     */
    private fun filterOffers(offersList: List<BetAdUnifiedOfferDto>): List<BetAdUnifiedOfferDto> {
        // Example: an offer of betAdType 9 whose actions have types 0 and 5 is kept; with types 0
        // and 19 it is dropped.
        return offersList
            .filter { it.betAdType == 9 }
            .filter { offer ->
                offer.actions.any { action -> isValidActionType(action.actionType) }
            }
    }

    /**
     * Casts the server configuration on each access; a configuration of another type throws.
     */
    private val sbCasinoConfig: CommonSbCasinoConfiguration
        get() = configuration.getServerConfig() as CommonSbCasinoConfiguration

    /**
     * The flag becomes fetchGames' silent argument, so true skips setOffersVisible(true).
     */
    override fun setOfferVisible(visible: Boolean) {
        fetchGames(visible)
    }

    /**
     * Tracks the tab header event, then shows the player list with the games already cached.
     */
    override fun onClose() {
        analyticsEngine.accept(CasinoHeaderEvent.factory.forTab(tabTitle))
        view.showPlayerList(games)
    }

    override fun handleOfferAction(
        unifiedOfferAction: UnifiedOfferActionDto,
        offerId: String
    ) {
        // Only action type 2 is handled here; any other type goes to the view.
        if (unifiedOfferAction.actionType == 2) {
            if (unifiedOfferAction.requiresLogin && !isUserLoggedIn()) {
                view.onOfferDismissed()
                return
            }

            // An action without metadata is ignored.
            val metadata = unifiedOfferAction.metadata ?: return

            participateInOffer(offerId, metadata.participateType, unifiedOfferAction.url)
        } else {
            view.showOfferAction(unifiedOfferAction, offerId)
        }
    }

    override fun showOfferEmpty() {
        analyticsEngine.accept(CasinoLobbyEvent.factory.forTab(tabTitle))
        view.showOffersLoading()
    }

    /**
     * Shows the empty state only when no load is running, so a pending load is not hidden.
     */
    override fun hideOffer() {
        if (!loading) {
            view.showOffersEmpty()
        }
    }

    override fun showOfferDetails(category: CategoryViewModel) {
        analyticsEngine.accept(CasinoHeaderEvent.factory.forCategory(tabTitle, category.getTitle()))
        view.showOfferDetail(category)
    }

    override fun showBonus(navigationShortcut: TextViewModel) {
        when (navigationShortcut) {
            is TextBlockViewModel -> {
                // Looks up a category whose slug equals the shortcut body; with no match, nothing
                // is tracked or shown.
                val targetCategory = categories.find { it.getSlug() == navigationShortcut.getBody() } ?: return
                trackSubHeaderClick(navigationShortcut)
                view.showOfferDetail(targetCategory)
            }
            is RangeViewModel -> {
                // Only the tournaments shortcut value (1) is acted on; other range ids are logged.
                // Other TextViewModel subtypes are ignored.
                if (navigationShortcut.getMin() == CasinoShortcutType.TOURNAMENTS_HOMEPAGE.value) {
                    trackSubHeaderClick(navigationShortcut)
                    view.hideOffersEmpty()
                } else {
                    AppUtils.logEvent(
                        "Error", "Unhandled action for shortcut with id ${navigationShortcut.getMin()}"
                    )
                }
            }
        }
    }

    /**
     * Analytics are sent only for logged-in users, but the game is always added.
     */
    override fun showOfferAction(game: GameViewModel, category: CategoryViewModel?) {
        if (isUserLoggedIn()) {
            trackGameClick(game, category)
        }
        view.addPlayerOffer(game)
    }

    /**
     * Starts the full load chain; offers load after the container on both success and error.
     */
    private fun fetchGames(silent: Boolean) {
        loading = true

        if (!silent) view.setOffersVisible(true)

        // On error, offers still load after the empty state, and any server error title is shown.
        networkService.fetchTabContainer(
            id = tabId,
            callback = {
                applyTabContainer(it)
                loadOffers()
            },
            errorCallback = {
                showEmptyState()
                loadOffers()
                showOfferError(it)
            }
        )
    }

    /**
     * Caches games, categories and shortcuts, which showBonus and onClose later read.
     */
    private fun applyTabContainer(response: CasinoTabContainerDto) {
        games = CasinoTabs.toGameViewModels(response)
        categories = CasinoTabs.buildCategoryViewModels(response)
        promotionalShortcuts = response.promotionalShortcuts

        // With no games the tab is disabled, though shortcuts and category bonuses are still
        // listed below.
        if (games.isEmpty()) {
            showEmptyState()
        } else {
            view.setOffersEnabled(true)
            view.showPlayerOffers(games)
            view.showDetailOffers(categories)
        }

        // Shortcuts with unknown ids are filtered out first, so fromValue cannot return null in
        // the map step.
        val shortcuts: MutableList<TextViewModel> = promotionalShortcuts
            .filter { shortcut -> CasinoShortcutType.values().any { it.value == shortcut.id } }
            .map { RangeViewModel(it.title, it.id, CasinoShortcutType.fromValue(it.id)!!.resourceId) }
            .toMutableList()

        // Categories follow the range shortcuts in the bonus list.
        val bonuses = categories
                .map { TextBlockViewModel(it.getTitle(), it.getSlug(), it.getImageUrl()) }

        shortcuts.addAll(bonuses)

        view.showBonusList(shortcuts)
    }

    /**
     * Clears loading too, so hideOffer may show the empty offers state afterwards.
     */
    private fun showEmptyState() {
        view.setOffersVisible(false)
        loading = false
        view.setOffersEnabled(false)
        view.showDetailOffers(emptyList())
        view.showPlayerOffers(emptyList())
    }

    /**
     * When unified offers are disabled, the loading UI is cleared and loading ends without a
     * request.
     */
    private fun loadOffers() {
        if (!sbCasinoConfig.isUnifiedOffersEnabled) {
            view.hideOffersLoading()
            view.setOffersVisible(false)
            loading = false
            return
        }

        // Starts the refresh interval that fetchUnifiedOffers checks.
        lastRefreshTime = System.currentTimeMillis()

        networkService.fetchBetAdOffers(
            tabId,
            {
                // Unlike fetchUnifiedOffers, this always replaces and shows the list without a
                // change check.
                val filteredOffers = filterOffers(it)
                offers.clear()
                offers.addAll(filteredOffers)
                view.showBetAdOffers(offers)
                view.setOffersVisible(false)
                loading = false
            },
            {
                view.hideOffersLoading()
                view.setOffersVisible(false)
                loading = false
                AppUtils.logDebug(it?.message)
            }
        )
    }

    /**
     * Offer action types that this tab can handle.
     */
    private fun isValidActionType(actionType: Int): Boolean {
        // Accepts 1 through 18 inclusive; 0, negatives and 19 or more return false.
        return when (actionType) {
            1,
            2,
            3,
            4,
            5,
            6,
            7,
            8,
            9,
            10,
            11,
            12,
            13,
            14,
            15,
            16,
            17,
            18 -> true
            else -> false
        }
    }

    /**
     * Parses the error body as JSON and uses the first string of its "e" array as the title.
     */
    private fun showOfferError(it: VolleyError?) {
        var title = ""

        try {
            // No response or no body leaves the title empty.
            it?.networkResponse?.data?.let { data ->
                val bodyStr = String(data, Charsets.UTF_8)
                // Any parse or type failure is caught below, logged, and the title stays empty.
                if (bodyStr != "") {
                    val responseObj = JsonParser().parse(bodyStr).asJsonObject
                    if (responseObj.has("e") && responseObj.get("e") != null) {
                        val errorsArr = responseObj.getAsJsonArray("e")
                        if (errorsArr != null && errorsArr.size() > 0) {
                            title = errorsArr[0].asString
                        }
                    }
                }
            }
        } catch (e: Exception) {
            AppUtils.logException(e)
        }

        // Always called, so the view gets a title even when it is empty.
        view.showOfferTitle(title)
    }

    /**
     * A participateType of -1, an empty url or an empty offer id sends no request.
     */
    private fun participateInOffer(offerId: String, participateType: Int, url: String) {
        if (participateType != -1) {
            if (url.isNotEmpty() && offerId.isNotEmpty()) {
                // A leading slash is removed from the url, so "/x" is sent as "x".
                networkService.fetchBooleanResult(
                    offerId,
                    participateType,
                    url.removePrefix("/"),
                    { this.onOfferParticipated(offerId, it) },
                    this::onOfferParticipationError
                )
            }
        }
    }

    /**
     * A false result asks the view to refresh offers; true updates the matching cached offer.
     */
    private fun onOfferParticipated(offerId: String, it: GenericBooleanDto) {
        if (!it.result) {
            view.onOffersRefresh()
        } else {
            // Searches only the cached list; an unknown id changes nothing.
            val updatedOffer =
                offers.firstOrNull { sportsbookOffer -> sportsbookOffer.offerId == offerId }

            if (updatedOffer != null) {
                val updatedAction =
                    updatedOffer.actions.firstOrNull { it.actionType == 2 }

                // Enables the first type-2 action, if any, before the offer is shown again.
                updatedAction?.changeEnablementStatus(true)

                view.showBetAdOffer(offerId, updatedOffer)
            }
        }
    }

    /**
     * A failed request is logged and the view is asked to refresh offers.
     */
    private fun onOfferParticipationError(it: VolleyError?) {
        AppUtils.logEvent("Error", it?.localizedMessage)
        view.onOffersRefresh()
    }

    /**
     * Skips tracking when the tab title or shortcut title is empty.
     */
    private fun trackSubHeaderClick(navigationShortcut: TextViewModel) {
        if (tabTitle.isNotEmpty() && navigationShortcut.getTitle().isNotEmpty()) {
            analyticsEngine.accept(CasinoSubHeaderEvent.factory.forShortcut(tabTitle, navigationShortcut.getTitle()))
        }
    }

    /**
     * A user counts as logged in with an active session, or with a persisted login while the
     * keep-logged-in preference is on.
     */
    private fun isUserLoggedIn(): Boolean {
        return sbCasinoUserHelper.isLoggedIn() ||
                (sbCasinoUserHelper.isLoginPersisted()
                        && AppPrefs.isKeepLoggedIn())
    }

    /**
     * Uses the category event when a category is given, otherwise the game-only event.
     */
    private fun trackGameClick(game: GameViewModel, category: CategoryViewModel?) {
        if (category != null) {
            analyticsEngine.accept(
                CasinoSlotsEvent.factory.forGameInCategory(game.title, category.getTitle())
            )
        } else {
            analyticsEngine.accept(CasinoSlotsEvent.factory.forGame(game.title))
        }
    }

    /**
     * Maps shortcut ids from the server to a drawable for the range view model.
     */
    private enum class CasinoShortcutType(val value: Int, val resourceId: Int) {
        TOURNAMENTS_HOMEPAGE(1, R.drawable.ic_tournament);

        companion object {
            /**
             * Lookup by value; fromValue returns null for ids not listed.
             */
            private val map = values().associateBy(CasinoShortcutType::value)
            fun fromValue(type: Int) : CasinoShortcutType? = map[type]
        }
    }
}
