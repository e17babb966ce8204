/*
 * Drives a hub screen. It builds a shortcut row and a banner list from the server configuration,
 * fetches hub content over the network, and turns user clicks into analytics events plus view
 * calls. Construction registers the presenter as an observer of the session manager, and onDestroy
 * removes it, so the two calls must pair. onCreate records the starting login state. Later session
 * notifications compare against that state and rebuild everything only when it flips, while a
 * username change alone just updates the title. setSwipeEnabled runs the full refresh and a fetch,
 * and marks a request as pending until either callback clears it.
 */
package casino.presenters

import com.android.volley.VolleyError
import com.kaizengaming.betano.R
import casino.helpers.CasinoTabs
import casino.interfaces.CasinoApiClient
import casino.interfaces.HubNavigationView
import casino.interfaces.ScreenController
import casino.models.CasinoHubContentDto
import common.helperModels.HubShortcut
import common.helperModels.OtherGame
import common.helpers.AppPrefs
import common.helpers.AppUtils
import common.helpers.AppUtils.getDrawable
import common.helpers.AppUtils.getString
import common.helpers.HubItemFactory
import common.helpers.ParamsCallback
import common.helpers.SessionManager
import common.helpers.SiteConfigManager
import common.helpers.casinoHub.CasinoHubEvent
import common.models.CommonSbCasinoConfiguration
import java.util.Observable
import java.util.Observer

class CasinoHubPresenter(
    private val networkServiceController: CasinoApiClient,
    private val configuration: SiteConfigManager,
    private val sbCasinoUserHelper: SessionManager,
    private val analyticsEngine: ParamsCallback,
    private val view: HubNavigationView,
) : ScreenController, Observer {

    /**
     * Ids shared by the items this presenter builds and the click handlers. scrollToPosition and
     * selectTab match incoming ids against these values, so changing one value breaks that
     * matching.
     */
    private enum class PreAllocatedIds(val value: Int) {
        LIVE_OVERVIEW_ID(1),
        SPORTS_ID(2),
        FANTASY_ID(3),
        VIRTUALS_ID(4),
        SPORTSCALLER_ID(5),
        PLAYER_BETS_ID(6),
    }

    /**
     * Login state from the last check. update compares against it to decide whether a full refresh
     * is needed.
     */
    private var wasLoggedIn = false
    /**
     * Set when a fetch starts and cleared by both fetch callbacks. onStartClicked shows the empty
     * view only while this is false.
     */
    private var isHubRequestPending = false
    /**
     * Last title pushed to the view, so update sets the title only when the name actually changes.
     * An empty string stands for no user or no name.
     */
    private var lastUserName = ""

    init {
        sbCasinoUserHelper.addObserver(this)
    }

    /**
     * The unchecked cast throws ClassCastException if the server config is of any other type.
     */
    private fun getConfiguration(): CommonSbCasinoConfiguration {
        return configuration.getServerConfig() as CommonSbCasinoConfiguration
    }

    override fun onCreate() {
        wasLoggedIn = isSessionAvailable()
    }

    /**
     * Runs in this order: title, favorite state, section row, then banner list.
     */
    private fun refreshAll() {
        updateUserName()
        updateLoginState()
        updateSections()
        updateTopShortcuts()
    }

    private fun updateTopShortcuts() {
        val canShowVirtuals = getConfiguration().isVirtualsEnabled || getConfiguration().isInstantGamesEnabled

        val fantasyUrl = getConfiguration().getFantasyUrl()

        val hubItems = mutableListOf<OtherGame>()
        if (!getConfiguration().isVirtualsUpperSection() && canShowVirtuals) {
            val virtualsItem = HubItemFactory.createVirtualsBanner(PreAllocatedIds.VIRTUALS_ID.value)
            hubItems.add(virtualsItem)
        }

        if (AppUtils.isNonEmptyString(fantasyUrl)) {
            val fantasyItem = HubItemFactory.createFantasyBanner(PreAllocatedIds.FANTASY_ID.value)
            hubItems.add(fantasyItem)
        }

        val playerBetsConfig = getConfiguration().getPlayerBetsConfig()
        // Comparing with true makes a null flag count as disabled.
        if (playerBetsConfig != null && playerBetsConfig.playerBetsEnabled == true) {
            val playerBetsItem = HubItemFactory.createPlayerBetsBanner(PreAllocatedIds.PLAYER_BETS_ID.value)
            hubItems.add(playerBetsItem)
        }

        if (getConfiguration().isSportsCallerEnabled()) {
            val sportsCallerItem = HubItemFactory.createSportsCallerBanner(PreAllocatedIds.SPORTSCALLER_ID.value)
            hubItems.add(sportsCallerItem)
        }

        // The list may be empty, and the view is still called with it.
        view.showOtherGames(hubItems)
    }

    override fun setSwipeEnabled(enabled: Boolean) {
        // The flag is set before the request goes out, so a click that arrives before a callback
        // still sees a pending request.
        isHubRequestPending = true
        refreshAll()
        fetchHubContent()
    }

    override fun onNext() {
        analyticsEngine.accept(CasinoHubEvent.factory.nextClicked())
        view.showShimmer()
    }

    override fun onPrevious() {
        analyticsEngine.accept(CasinoHubEvent.factory.previousClicked())
        view.showBanner()
    }

    override fun hideLoader() {
        analyticsEngine.accept(CasinoHubEvent.factory.virtualsClicked())
        view.onRetryClick()
    }

    override fun onStartClicked() {
        if (!isHubRequestPending) {
            view.showEmptyView()
        }
    }

    override fun onStopClicked() {
        analyticsEngine.accept(CasinoHubEvent.factory.stopClicked())
        view.hideShimmer()
    }

    /**
     * Only the live overview id and the sports id are handled; any other id does nothing.
     */
    override fun scrollToPosition(id: Int) {
        if (id == PreAllocatedIds.LIVE_OVERVIEW_ID.value) {
            analyticsEngine.accept(CasinoHubEvent.factory.liveClicked())
            view.showError()
        } else if (id == PreAllocatedIds.SPORTS_ID.value) {
            analyticsEngine.accept(CasinoHubEvent.factory.sportsClicked())
            view.hideBanner()
        }
    }

    /**
     * Ids that match none of these branches, including live overview and sports, are ignored.
     */
    override fun selectTab(id: Int) {
        if (id == PreAllocatedIds.VIRTUALS_ID.value) {
            analyticsEngine.accept(CasinoHubEvent.factory.virtualsClicked())
            view.onRetryClick()
        } else if (id == PreAllocatedIds.FANTASY_ID.value) {
            analyticsEngine.accept(CasinoHubEvent.factory.fantasyClicked())
            view.hideError()
        } else if (id == PreAllocatedIds.SPORTSCALLER_ID.value) {
            analyticsEngine.accept(CasinoHubEvent.factory.sportsCallerClicked())
            view.refreshContent()
        } else if (id == PreAllocatedIds.PLAYER_BETS_ID.value) {
            analyticsEngine.accept(CasinoHubEvent.factory.playerBetsClicked())
            view.hideHeader()
        }
    }

    private fun fetchHubContent() {
        networkServiceController.fetchHubContent(
            { casinoHubContentDto -> onHubContentFetched(casinoHubContentDto) },
            { error -> onFailedToFetchHubContent(error) }
        )

        // Runs right after the request is issued, without waiting for either callback.
        if (getConfiguration().isUnifiedOffersEnabled()) {
            view.hideEmptyView()
        } else {
            view.onClose()
        }
    }

    private fun updateLoginState() {
        // With no user, the favorite state is left unchanged. Otherwise the user counts as logged
        // in when either session field is non-null.
        val user = sbCasinoUserHelper.getUser() ?: return
        val isLoggedIn = user.loginLogoutSession != null || user.loginSession != null
        view.setFavoriteSelected(isLoggedIn)
    }

    private fun updateSections() {
        val sections = mutableListOf<HubShortcut>()

        sections.add(
            HubShortcut(
                name = getString(R.string.app_sections___live),
                icon = getDrawable(R.drawable.thunder),
                id = PreAllocatedIds.LIVE_OVERVIEW_ID.value
            )
        )

        sections.add(
            HubShortcut(
                name = getString(R.string.app_sections___sports),
                icon = getDrawable(R.drawable.jersey_soccer),
                id = PreAllocatedIds.SPORTS_ID.value
            )
        )

        // Same virtuals condition as the banner list but with the opposite placement. For example,
        // upper section true, virtuals off and instant games on gives a shortcut here and no
        // banner there.
        if (getConfiguration().isVirtualsUpperSection() && (getConfiguration().isVirtualsEnabled || getConfiguration().isInstantGamesEnabled)) {
            sections.add(
                HubShortcut(
                    name = getString(R.string.app_sections___virtuals),
                    icon = CasinoTabs.getHubIcon(),
                    id = PreAllocatedIds.VIRTUALS_ID.value,
                    isVirtuals = true,
                )
            )
        }
        view.showProviders(sections)
    }

    override fun onDestroy() {
        sbCasinoUserHelper.deleteObserver(this)
    }

    /**
     * Example: logged out at onCreate, then a login makes isSessionAvailable true, which differs
     * from false, so refreshAll runs. refreshAll also sets lastUserName, so the name check below
     * then finds no change.
     */
    override fun update(observable: Observable?, arg: Any?) {
        if (observable !is SessionManager) return

        if (wasLoggedIn != isSessionAvailable()) {
            wasLoggedIn = isSessionAvailable()
            refreshAll()
        }

        val user = sbCasinoUserHelper.getUser()
        val currentName = user?.userName ?: ""

        if (lastUserName != currentName) {
            lastUserName = currentName
            view.showTitle(currentName)
        }
    }

    private fun updateUserName() {
        val user = sbCasinoUserHelper.getUser()
        val name = user?.userName ?: ""
        lastUserName = name
        view.showTitle(name)
    }

    private fun isSessionAvailable(): Boolean {
        return sbCasinoUserHelper.isLoggedIn() || (sbCasinoUserHelper.isLoggedIn() && AppPrefs.isKeepLoggedIn())
    }

    /**
     * Clearing the flag lets onStartClicked show the empty view again after a failure.
     */
    private fun onFailedToFetchHubContent(error: VolleyError?) {
        AppUtils.logDebug("Failed to fetch casino Hub content: $error")
        isHubRequestPending = false
        view.showHeader()
    }

    private fun onHubContentFetched(content: CasinoHubContentDto) {
        isHubRequestPending = false

        val entry = content.casinoTournamentsTimelineEntryPoint
        // A null entry and a null enabled flag both count as disabled. The non-null assertion
        // below relies on isEnabled being true only when entry is non-null.
        val isEnabled = entry?.enabled == true

        if (isEnabled) {
            view.showHeader()
            view.showTimelineEntry(entry!!)
        } else {
            view.showNoResults()
        }
    }

    /**
     * Takes only the view, so the implementing class must supply the other constructor arguments
     * itself.
     */
    interface PresenterFactory {
        fun create(view: HubNavigationView): CasinoHubPresenter
    }
}
