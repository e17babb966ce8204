/*
 * Drives a sports betting hub screen. It builds each section from the server configuration and the
 * current session and pushes it to the HubSportView: casino tab shortcuts, product banners,
 * special bets, favourite leagues, server products and missions. setRefreshing redraws the local
 * sections first, then starts two asynchronous fetches whose callbacks draw sports, products and
 * missions. Changes from the session, favourites and jackpot observables arrive through update,
 * which compares them with the cached fields wasLoggedIn, jackpotEnabled and userName and redraws
 * only what changed. Click callbacks map pre-allocated ids and generated product ids to analytics
 * events and view actions.
 */
package gr.valdelor.sportsbook.presenters

import com.android.volley.VolleyError
import com.kaizengaming.betano.R

import casino.helpers.CasinoTabs
import common.helperModels.HubShortcut
import common.helperModels.OtherGame
import common.helperModels.SpecialGame
import common.helpers.ParamsCallback
import common.helpers.AppPrefs
import common.helpers.AppUtils
import common.helpers.HubItemFactory
import common.helpers.LeagueFavouritesController
import common.helpers.SessionManager
import common.helpers.SiteConfigManager
import common.helpers.hubfragment.SportsbookHubEvents
import common.interfaces.ToggleControl
import common.models.CommonSbCasinoConfiguration

import gr.valdelor.sportsbook.helpers.JackpotAvailabilityNotifier
import gr.valdelor.sportsbook.helpers.MissionManager
import gr.valdelor.sportsbook.helpers.FavouritesManager
import gr.valdelor.sportsbook.interfaces.HubLeagueView
import gr.valdelor.sportsbook.interfaces.HubSportView
import gr.valdelor.sportsbook.interfaces.RemoteApi
import gr.valdelor.sportsbook.models.LeagueDescriptionDto
import gr.valdelor.sportsbook.models.hub.HubContentDto
import gr.valdelor.sportsbook.models.hub.HubLeagueDto
import gr.valdelor.sportsbook.models.hub.HubProductDto
import gr.valdelor.sportsbook.models.hub.HubSportDto
import gr.valdelor.sportsbook.models.missions.MissionModel

import java.util.Observable
import java.util.Observer

/**
 * UI callbacks arrive through HubLeagueView and model changes through Observer. All output goes to
 * view, and analytics go to analyticsEngine as events built by SportsbookHubEvents.
 */
class HubPresenter(
    private val analyticsEngine: ParamsCallback,
    private val networkServiceController: RemoteApi,
    private val sbCasinoUserHelper: SessionManager,
    private val jackpotHelper: JackpotAvailabilityNotifier,
    private val configuration: SiteConfigManager,
    private val userFavourites: FavouritesManager,
    private val favouriteLeaguesHelper: LeagueFavouritesController,
    private val themeHelper: ToggleControl,
    private val view: HubSportView
) : HubLeagueView, Observer {

    /**
     * Last value of isMissionsAvailable that was seen. onCreate sets it, and update changes it, so
     * products are redrawn only when this value flips.
     */
    private var wasLoggedIn: Boolean = false
    /**
     * Copy of jackpotHelper.isJackpotEnabled taken on every showProducts call. update compares the
     * live flag against it to skip redraws when nothing changed.
     */
    private var jackpotEnabled: Boolean = false
    /**
     * Cached user name, empty when there is no user. update compares against it so showMessage is
     * called only when the name changes.
     */
    private var userName = ""

    /**
     * Product items from the last hub content. They are kept so observer changes can redraw
     * products without fetching again.
     */
    private val productItems = mutableListOf<SpecialGame>()
    /**
     * Maps each generated product id to its package id, in insertion order, for setTabIndex.
     * updateProducts always clears and refills it together with productItems, so the two stay in
     * step.
     */
    private val productPackageIds = linkedMapOf<Int, String?>()

    private fun showFavouriteLeagues() {
        val leagues = userFavourites.leagues
        view.showLeagues(leagues)
    }

    /**
     * Server tabs become shortcuts, except tab 20. When the list ends up empty the view is not
     * called at all.
     */
    private fun showCasinoTabs() {
        val shortcuts = arrayListOf<HubShortcut>()

        // Tab 20 is reached through the lotto banner, not listed with the other casino tabs
        shortcuts.addAll(getServerConfiguration().tabs
            .filter { it.tabId != 20 }
            .map { HubShortcut(it.tabName, CasinoTabs.getCategoryIcon(it.tabId), it.tabId) })

        // Virtuals go here only when isVirtualsUpperSection is set. showBettingProducts adds the
        // virtuals banner only when that flag is off, so at most one of the two places shows
        // virtuals.
        if (getServerConfiguration().isVirtualsUpperSection &&
            (getServerConfiguration().isVirtualsEnabled || getServerConfiguration().isInstantGamesEnabled)) {
            val virtualsString = AppUtils.getString(R.string.app_sections___virtuals)
            val hubIcon = CasinoTabs.getHubIcon()
            shortcuts.add(HubShortcut(virtualsString, hubIcon, PreAllocatedIds.VIRTUALS_ID.value, true))
        }

        if (shortcuts.isNotEmpty()) {
            view.showOffers(shortcuts)
        }
    }

    private fun showSports(sports: List<HubSportDto>) {
        if (sports.isNotEmpty()) {
            view.showSports(sports)
        }
    }

    /**
     * Banners are added in a fixed order: lotto, virtuals, fantasy, player bets, sports caller.
     * Unlike showCasinoTabs, the list is passed to the view even when empty.
     */
    private fun showBettingProducts() {
        // A missing lotto configuration makes the run block yield null, and the comparison with
        // true turns that into false.
        val lottoEnabled =
            getServerConfiguration().lottoConfiguration?.run {
                isEnabled && !url.isNullOrEmpty()
            } == true

        val virtualsEnabled =
            getServerConfiguration().isVirtualsEnabled || getServerConfiguration().isInstantGamesEnabled

        val fantasyEnabled = !getServerConfiguration().fantasyUrl.isNullOrEmpty()

        val items = mutableListOf<OtherGame>()

        if (lottoEnabled) {
            items.add(HubItemFactory.createLottoBanner(PreAllocatedIds.LOTTO_ID.value))
        }

        if (!getServerConfiguration().isVirtualsUpperSection && virtualsEnabled) {
            items.add(HubItemFactory.createVirtualsBanner(PreAllocatedIds.VIRTUALS_ID.value))
        }

        if (fantasyEnabled) {
            items.add(HubItemFactory.createFantasyBanner(PreAllocatedIds.FANTASY_ID.value))
        }

        // A null playerBetsConfig counts as disabled for the same reason.
        if (getServerConfiguration().playerBetsConfig?.playerBetsEnabled == true) {
            items.add(HubItemFactory.createPlayerBetsBanner(PreAllocatedIds.PLAYER_BETS_ID.value))
        }

        if (getServerConfiguration().isSportsCallerEnabled) {
            items.add(HubItemFactory.createSportsCallerBanner(PreAllocatedIds.SPORTSCALLER_ID.value))
        }

        view.showOtherGames(items)
    }

    private fun showUnifiedOffers() {
        if (getServerConfiguration().isUnifiedOffersEnabled) {
            view.onBackPressed()
        } else {
            view.hideMessage()
        }
    }

    private fun showActiveMissions(activeMissions: List<MissionModel>) {
        val title = AppUtils.getString(R.string.hub___missions)
        view.showMissionGroup(title, activeMissions)
    }

    /**
     * These three items are always shown and do not depend on the configuration.
     */
    private fun showSpecialBets() {
        val bets = arrayListOf<SpecialGame>()

        bets.add(HubItemFactory.createCouponItem(PreAllocatedIds.COUPONS_ID.value))
        bets.add(HubItemFactory.createWinnersItem(PreAllocatedIds.COMPETITION_WINNERS_ID.value))
        bets.add(HubItemFactory.createSpecialsItem(PreAllocatedIds.SPECIAL_COMPETITIONS_ID.value))

        val title = AppUtils.getString(R.string.hub___special_bets_caps)
        view.showMarketGroup(title, bets)
    }

    /**
     * Records the jackpot flag, then copies the packages. Null or empty packages add nothing. The
     * jackpot item is appended only when the jackpot is enabled and isMissionsAvailable is true.
     * Example: a logged-out user with the jackpot enabled sees only the package items.
     */
    private fun showProducts(packages: List<SpecialGame>?) {
        jackpotEnabled = jackpotHelper.isJackpotEnabled

        val games = mutableListOf<SpecialGame>()

        if (!packages.isNullOrEmpty()) {
            games.addAll(packages)
        }

        if (jackpotEnabled && isMissionsAvailable()) {
            games.add(HubItemFactory.createBettingJackpotItem(PreAllocatedIds.JACKPOT_ID.value))
        }

        // The title is formatted with the app name, taken from a different R class than the other
        // strings here.
        val format = AppUtils.getFormattedString(R.string.hub___more_caps, AppUtils.getString(net.ossrs.yasea.R.string.app_name))

        view.showSportMarkets(format, games)
    }

    // Product ids start right after the pre-allocated ids
    private fun nextFreeProductId(): Int = PreAllocatedIds.values().map { it.value }.lastOrNull()?.plus(1) ?: 0

    /**
     * Rebuilds the product list from scratch, so products absent from the new content disappear
     * along with their package ids.
     */
    private fun updateProducts(products: List<HubProductDto>) {
        productItems.clear()
        productPackageIds.clear()

        // The last enum entry, LOTTO_ID(10), gives 11. The first product therefore gets id 11 and
        // the next 12, which keeps product ids clear of 1 to 10 only while the last-declared entry
        // holds the largest value.
        var id = nextFreeProductId()
        for (product in products) {
            val item = SpecialGame(id, product.getName(), product.getImageUrl())
            productItems.add(item)
            productPackageIds[id] = product.getPackageId()
            id++
        }

        showProducts(productItems)
    }

    /**
     * With no user, the empty string is both cached and shown.
     */
    private fun refreshUserName() {
        userName = sbCasinoUserHelper.getUser()?.userName ?: ""

        view.showMessage(userName)
    }

    /**
     * Draws only the sections built from local state. Sports, products and missions come later
     * from the network callbacks.
     */
    private fun refreshAllSections() {
        refreshUserName()
        refreshThemeState()
        showCasinoTabs()
        showBettingProducts()
        showSpecialBets()
        showFavouriteLeagues()
        updateLoginSession()
        showUnifiedOffers()
    }

    /**
     * Scrolls to top only when the theme control is selected but not expanded.
     */
    private fun refreshThemeState() {
        if (!themeHelper.isExpanded() && themeHelper.isSelected()) {
            view.scrollToTop()
        }
    }

    /**
     * True when isLoggedIn() returns true, or when the isLoggedIn property is true and the
     * keep-logged-in preference is set. It gates the jackpot item, the missions fetch and the
     * button state.
     */
    private fun isMissionsAvailable(): Boolean {
        return sbCasinoUserHelper.isLoggedIn() || sbCasinoUserHelper.isLoggedIn && AppPrefs.isKeepLoggedIn()
    }

    /**
     * Returns without touching the view when there is no user. A session counts as active when
     * either session field is non-null.
     */
    private fun updateLoginSession() {
        val currentUser = sbCasinoUserHelper.getUser() ?: return
        val hasSession = currentUser.loginLogoutSession != null || currentUser.loginSession != null
        view.setSessionActive(hasSession)
    }

    /**
     * When not logged in, this calls showFilters, the same view call as the missions failure path.
     */
    private fun loadActiveMissions() {
        if (isMissionsAvailable()) {
            networkServiceController.fetchMissions({ this.onActiveMissionsReceived(it) }) { onFailedToReceiveActiveMissions(it) }
        } else {
            view.showFilters()
        }
    }

    private fun loadHubContent() {
        networkServiceController.fetchHubContent({ this.onHubContentReceived(it) }) { onFailureToReceiveHubContent(it) }
    }

    /**
     * Kotlin's `as` throws if serverConfig is null or of another type, so every section builder
     * depends on this cast succeeding.
     */
    private fun getServerConfiguration() : CommonSbCasinoConfiguration = configuration.serverConfig as CommonSbCasinoConfiguration

    /**
     * These ids share the item id space with generated product ids. scrollToPosition, showCount
     * and setTabIndex dispatch on these values.
     */
    private enum class PreAllocatedIds(val value: Int) {
        FANTASY_ID(1),
        VIRTUALS_ID(2),
        COUPONS_ID(3),
        COMPETITION_WINNERS_ID(4),
        SPECIAL_COMPETITIONS_ID(5),
        MISSIONS_ID(6),
        JACKPOT_ID(7),
        SPORTSCALLER_ID(8),
        PLAYER_BETS_ID(9),
        LOTTO_ID(10)
    }

    /**
     * Registers on the three observables that onDestroy removes. Until then, update receives all
     * of their notifications.
     */
    init {
        sbCasinoUserHelper.addObserver(this)
        userFavourites.addObserver(this)
        jackpotHelper.addObserver(this)
    }

    // region [ HubLeagueView implementation ]
    override fun showProgress() {
        // Sends the analytics event before the view action, which is the order every handler below
        // follows.
        analyticsEngine.accept(SportsbookHubEvents.upcomingCalendar())

        view.refreshAll()
    }

    override fun hideProgress() {
        analyticsEngine.accept(SportsbookHubEvents.clickFavouriteCompetitions())

        view.hideOptions()
    }

    override fun showEmptyState() {
        analyticsEngine.accept(SportsbookHubEvents.mainSliderVirtuals())

        view.showOptions()
    }

    override fun showLeagues(leagues: List<LeagueDescriptionDto>) {
        view.showLeaguesList(leagues)
    }

    override fun openLeague(sportId: String, sportName: String, timePeriod: Int) {
        // Formats the hours text only for the analytics event. The view receives the raw
        // timePeriod.
        val text = AppUtils.getFormattedString(R.string.hub___num_of_hours, timePeriod)

        analyticsEngine.accept(SportsbookHubEvents.upcoming(text))

        view.openSport(sportId, sportName, timePeriod)
    }

    override fun openHubLeague(sportId: String, sportName: String, leagueDto: HubLeagueDto) {
        analyticsEngine.accept(SportsbookHubEvents.popular(leagueDto.getName(), leagueDto.getRegion()))

        view.openUrl(sportId, sportName, leagueDto.leagueId)
    }

    override fun refreshContent() {
        analyticsEngine.accept(SportsbookHubEvents.clickFavouriteCompetitions())

        view.hideOptions()
    }

    /**
     * The show argument is ignored. Every call redraws the local sections and starts both fetches
     * again.
     */
    override fun setRefreshing(show: Boolean) {
        refreshAllSections()
        loadHubContent()
        loadActiveMissions()
    }

    /**
     * Each network callback hides the spinner before doing anything else, whether it succeeds or
     * fails.
     */
    private fun onActiveMissionsReceived(missions: List<MissionModel>) {
        view.hideSpinner()
        showActiveMissions(missions)
    }

    /**
     * Falls back to showFilters, the same as the not-logged-in path in loadActiveMissions.
     */
    private fun onFailedToReceiveActiveMissions(msg: VolleyError) {
        view.hideSpinner()
        view.showFilters()
        AppUtils.logDebug("Failed to receive Hub content: $msg")
    }

    private fun onFailureToReceiveHubContent(msg: VolleyError) {
        view.hideSpinner()
        AppUtils.logDebug("Failed to receive Hub content: $msg")
    }

    /**
     * An empty sports list leaves the sports section untouched, while products are always replaced
     * wholesale.
     */
    private fun onHubContentReceived(hubContentDto: HubContentDto) {
        view.hideSpinner()
        showSports(hubContentDto.getSports())
        updateProducts(hubContentDto.getProducts())
    }

    override fun showLeagueDetails(league: LeagueDescriptionDto) {
        view.showLeaguesList(listOf(league))
    }

    override fun showError() {
        view.showBanner()
    }
    // endregion

    override fun setFavoriteState(favorite: Boolean) {
        // Swiping is enabled exactly when the item is not a favourite. When enabled, the theme
        // collapses and the screen scrolls to top only if the control is still not expanded
        // afterwards. When disabled, the expanded check runs before the selection is cleared.
        val enabled = !favorite
        view.setSwipeEnabled(enabled)

        if (enabled) {
            themeHelper.collapse()
            if (!themeHelper.isExpanded()) {
                view.scrollToTop()
            }
        } else {
            if (!themeHelper.isExpanded()) {
                view.resetScroll()
            }
            themeHelper.clearSelection()
        }
    }

    override fun scrollToPosition(id: Int) {
        // Each branch builds its banner only to read its name for the moreGames event. Ids without
        // a branch, such as coupon ids or product ids, do nothing.
        if (id == PreAllocatedIds.VIRTUALS_ID.value) {
            val virtuals = HubItemFactory.createVirtualsBanner(PreAllocatedIds.VIRTUALS_ID.value)
            analyticsEngine.accept(SportsbookHubEvents.moreGames(virtuals.name))
            view.showOptions()
        } else if (id == PreAllocatedIds.FANTASY_ID.value) {
            val fantasy = HubItemFactory.createFantasyBanner(PreAllocatedIds.FANTASY_ID.value)
            analyticsEngine.accept(SportsbookHubEvents.moreGames(fantasy.name))
            view.dismissDialog()
        } else if (id == PreAllocatedIds.SPORTSCALLER_ID.value) {
            val sc = HubItemFactory.createSportsCallerBanner(PreAllocatedIds.SPORTSCALLER_ID.value)
            analyticsEngine.accept(SportsbookHubEvents.moreGames(sc.name))
            view.clearSelection()
        } else if (id == PreAllocatedIds.PLAYER_BETS_ID.value) {
            val player = HubItemFactory.createPlayerBetsBanner(PreAllocatedIds.PLAYER_BETS_ID.value)
            analyticsEngine.accept(SportsbookHubEvents.moreGames(player.name))
            view.showSpinner()
        } else if (id == PreAllocatedIds.LOTTO_ID.value) {
            val lotto = HubItemFactory.createLottoBanner(PreAllocatedIds.LOTTO_ID.value)
            analyticsEngine.accept(SportsbookHubEvents.moreGames(lotto.name))

            // Lotto opens the casino tab with id 20 when the configuration has one
            val lottoRunning = getServerConfiguration().tabs.any { it.tabId == 20 }
            // Opens tab 20 only if the configuration lists it, and asks the view to show a retry
            // state otherwise.
            if (lottoRunning) {
                view.setTabPosition(20)
            } else {
                view.showRetry()
            }
        }
    }

    override fun selectItem(id: Int) {
        // When no tab matches, tabName is null and the event is still sent with it. The view
        // switches to the raw id either way.
        val tab = getServerConfiguration().tabs.firstOrNull { it.tabId == id }
        val tabName = tab?.tabName

        analyticsEngine.accept(SportsbookHubEvents.mainSlider(tabName))

        view.setTabPosition(id)
    }

    override fun onCreate() {
        // Sets the baseline that update compares against when the session changes.
        wasLoggedIn = isMissionsAvailable()
    }

    override fun setVisible(visible: Boolean) {
        if (visible) {
            // The analytics event is sent only when the screen becomes visible. The button state
            // is refreshed on both transitions.
            analyticsEngine.accept(SportsbookHubEvents.missions())
        }

        view.setButtonsState(isMissionsAvailable(), MissionManager.getInstance().isAnonymousNavigationEnabled)
    }

    override fun onDestroy() {
        sbCasinoUserHelper.deleteObserver(this)
        userFavourites.deleteObserver(this)
        jackpotHelper.deleteObserver(this)
    }

    override fun clearList() {
        // A missing default becomes an empty string. The view is updated only when both the
        // response and its iframeUrl are non-null, so otherwise nothing happens.
        val configuration = getServerConfiguration().sportCallerDefault
        networkServiceController.fetchSportCallerGames(configuration ?: "", "") { dto ->
            if (dto != null && dto.iframeUrl != null) {
                view.showGames(dto)
            }
        }
    }

    override fun showTitle(offersTitle: String) {
        analyticsEngine.accept(SportsbookHubEvents.offers(offersTitle))
        view.showNoGames()
    }

    override fun showCount(id: Int) {
        // Only the three special-bet ids are handled, and all other ids are ignored.
        if (id == PreAllocatedIds.COUPONS_ID.value) {
            val coupons = HubItemFactory.createCouponItem(PreAllocatedIds.COUPONS_ID.value)
            analyticsEngine.accept(SportsbookHubEvents.betCategories(coupons.name))
            view.onRetry()
        } else if (id == PreAllocatedIds.COMPETITION_WINNERS_ID.value) {
            val winners = HubItemFactory.createWinnersItem(PreAllocatedIds.COMPETITION_WINNERS_ID.value)
            analyticsEngine.accept(SportsbookHubEvents.betCategories(winners.name))
            view.hideRetry()
        } else if (id == PreAllocatedIds.SPECIAL_COMPETITIONS_ID.value) {
            val special = HubItemFactory.createSpecialsItem(PreAllocatedIds.SPECIAL_COMPETITIONS_ID.value)
            analyticsEngine.accept(SportsbookHubEvents.betCategories(special.name))
            view.hideBanner()
        }
    }

    override fun setTabIndex(id: Int) {
        // The jackpot id is checked first. Generated product ids show the header for their package
        // id, and all other ids are ignored.
        if (id == PreAllocatedIds.JACKPOT_ID.value) {
            view.showEmptyState()
        } else if (productPackageIds.keys.contains(id)) {
            view.showHeader(productPackageIds[id]!!)
        }
    }

    override fun setEnabledState(enabled: Boolean) {
        // The scroll is reset before the selection state changes.
        view.resetScroll()
        themeHelper.setSelected(enabled)
    }

    override fun hideKeyboard() {
        // Rebuilds the product banners from the current configuration.
        showBettingProducts()
    }

    // region [ Observer implementation ]
    override fun update(observable: Observable?, data: Any?) {
        // Dispatches on the type of the observable and ignores data.
        if (observable is FavouritesManager) {
            showFavouriteLeagues()
        } else if (observable is JackpotAvailabilityNotifier) {
            // showProducts refreshes jackpotEnabled, so a repeated notification with the same flag
            // does not redraw.
            if (jackpotEnabled != jackpotHelper.isJackpotEnabled) {
                showProducts(productItems)
            }
        } else if (observable is SessionManager) {
            // The login flag and the name are checked independently. Example: on logout the flag
            // goes from true to false, so products are redrawn without the jackpot item, and the
            // name becomes empty and is shown.
            if (wasLoggedIn != isMissionsAvailable()) {
                wasLoggedIn = isMissionsAvailable()
                showProducts(productItems)
            }

            val currentName = sbCasinoUserHelper.getUser()?.userName ?: ""
            if (userName != currentName) {
                userName = currentName
                view.showMessage(userName)
            }
        }
    }
    // endregion

    override fun showMission(missionModel: MissionModel) {
        analyticsEngine.accept(SportsbookHubEvents.missionInProgress(missionModel.title))
        view.showMissionDetails(missionModel)
    }

    override fun showMessage(leagues: String) {
        // Passes the given string to removeFavouriteLeague on the league favourites helper. This
        // presenter does not observe that helper.
        favouriteLeaguesHelper.removeFavouriteLeague(leagues)
    }
}
