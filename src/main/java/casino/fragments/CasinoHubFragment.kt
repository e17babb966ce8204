/*
 * Runs the casino hub screen, which is a swipe-to-refresh list fed by a HubAdapter under a
 * HubHeaderAppBar. Its presenter comes from an injected factory on every onCreateView. The
 * presenter drives the screen through the HubNavigationView callbacks. These fill adapter
 * sections, stop the refresh spinner, navigate through MainActivity, or pass events to an optional
 * HubFragmentListener. Injected fields are set in onAttach, while views, adapter and presenter
 * exist only after onCreateView. The session timer is bound to the header's session view only when
 * setFavoriteSelected runs, and it is torn down in onDestroy.
 */
package casino.fragments

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.transition.TransitionInflater
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import casino.activities.MainActivity
import casino.interfaces.HubNavigationView
import casino.interfaces.ScreenController
import casino.models.CasinoTournamentsTimelineEntryPointDto
import casino.presenters.CasinoHubPresenter
import com.kaizengaming.betano.R
import common.adapters.HubAdapter
import common.dependencyinjection.ViewFactory
import common.helperModels.HubShortcut
import common.helperModels.OtherGame
import common.helpers.AppUtils
import common.helpers.ParamsCallback
import common.helpers.SessionManager
import common.helpers.SiteConfigManager
import common.image_processing.ImageLoader
import common.interfaces.SubcomponentProvider
import common.models.CommonSbCasinoConfiguration
import common.views.sessiontimers.interfaces.SessionTimerView
import common.views.sessiontimers.presenters.SessionTimerPresenter
import common.widgets.HubHeaderAppBar
import gr.valdelor.sportsbook.animations.ChangeAnimationsItemAnimator
import gr.valdelor.sportsbook.models.actions.ProductNavigationAction
import javax.inject.Inject

class CasinoHubFragment : BaseCasinoFragment(), HubNavigationView {
    private lateinit var parentLayout: FrameLayout
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var hubContentRecyclerView: RecyclerView
    private lateinit var hubHeaderAppBar: HubHeaderAppBar
    private lateinit var hubAdapter: HubAdapter

    /**
     * A new presenter replaces this one on each onCreateView, and every user callback below reads
     * the field when it fires, so it always reaches the current presenter.
     */
    private lateinit var presenter: ScreenController

    /**
     * Every use goes through a safe call, so events raised while no listener is set are dropped.
     */
    private var listener: HubFragmentListener? = null

    @Inject
    lateinit var casinoHubPresenterFactory: CasinoHubPresenter.PresenterFactory

    @Inject
    lateinit var configManager: SiteConfigManager

    @Inject
    lateinit var loginManager: SessionManager

    @Inject
    lateinit var viewFactory: ViewFactory

    @Inject
    lateinit var imageUtils: ImageLoader

    @Inject
    lateinit var analyticsEngine: ParamsCallback

    @Inject
    lateinit var sessionTimerPresenter: SessionTimerPresenter

    private var sessionView: SessionTimerView? = null

    init {
        // Reset requests from the base fragment are forwarded to the presenter.
        setResetSupported(true)
        setResetHandler(::resetHandler)
    }

    override fun onAttach(context: Context) {
        // If the host activity is not a SubcomponentProvider, injection is skipped and the @Inject
        // fields stay uninitialized.
        super.onAttach(context)
        (activity as? SubcomponentProvider)?.subcomponent?.injectCasinoFragment9(this)
    }

    override fun showNoResults() {
        hubAdapter.clearUnifiedOffers()
    }

    override fun hideHeader() {
        // Logged-out users are sent to the simple tab. Logged-in users open the site base URL with
        // the player bets path appended, and if the server config is not a
        // CommonSbCasinoConfiguration, orEmpty leaves just the base URL.
        if (!SessionManager.getInstance().isLoggedIn()) {
            (activity as MainActivity?)?.openSimpleTab()
        } else {
            getDependencyComponent().getCasinoFlow().openUrl(SiteConfigManager.getInstance().baseUrl + (SiteConfigManager.getInstance().serverConfig as? CommonSbCasinoConfiguration)?.playerBetsConfig?.playerBetsUrl.orEmpty())
        }
    }

    override fun showHeader() {
        // Ends the spinner shown since the user's swipe triggered setSwipeEnabled(true).
        swipeRefreshLayout.isRefreshing = false
    }

    override fun showBanner() {
        listener?.onBackRequested()
    }

    override fun hideBanner() {
        listener?.onHubShown()
    }

    override fun showOtherGames(otherGamesList: List<OtherGame>) {
        // The adapter reports the tapped item's position, which is passed straight to
        // presenter.selectTab.
        hubAdapter.setOtherGames(otherGamesList, object : HubAdapter.OtherGamesListener {
            override fun onOtherGameSelected(position: Int) {
                presenter.selectTab(position)
            }
        })
    }

    override fun refreshContent() {
        // Uses the same login check as hideHeader, but logged-in users are sent to the sport
        // product instead of a URL.
        if (!SessionManager.getInstance().isLoggedIn()) {
            (activity as MainActivity?)?.openSimpleTab()
        } else {
            (activity as? MainActivity)?.navigateToProduct(
                ProductNavigationAction(
                    ProductNavigationAction.ProductComponent.SPORT_CALLER,
                    ""
                )
            )
        }
    }

    override fun showTimelineEntry(uctTimelineEntryPoint: CasinoTournamentsTimelineEntryPointDto) {
        hubAdapter.setUctEntryPoint(uctTimelineEntryPoint, object : HubAdapter.UctTimelineListener {
            override fun onEntryPointClicked() {
                presenter.onNext()
            }
        })
    }

    override fun showShimmer() {
        listener?.onHubHiddenEvent()
    }

    override fun showProviders(shortcutsList: List<HubShortcut>) {
        // toMutableList hands the adapter its own copy, so its changes never touch the presenter's
        // list.
        hubAdapter.setShortcuts(shortcutsList.toMutableList(), object : HubAdapter.ShortcutsListener {
            override fun onTabSelected(position: Int) {
                presenter.scrollToPosition(position)
            }

            override fun onTabsChanged() {
                presenter.hideLoader()
            }
        })
    }

    override fun showTitle(username: String) {
        hubHeaderAppBar.setUserName(username)
    }

    override fun hideShimmer() {
        listener?.onSearchViewReady(hubHeaderAppBar.searchView)
    }

    override fun showError() {
        listener?.onSearchRequested()
    }

    override fun hideError() {
        listener?.onHubLeaveEvent()
    }

    override fun onRetryClick() {
        listener?.onSessionRequested()
    }

    private fun bindViews(view: View) {
        parentLayout = view.findViewById(R.id.fl_parent)
        swipeRefreshLayout = view.findViewById(R.id.srl_refresh)
        hubContentRecyclerView = view.findViewById(R.id.rv_hub_content)
        hubHeaderAppBar = view.findViewById(R.id.hubHeaderAppBar)
        // Cleared so that setFavoriteSelected fetches the session view from this freshly inflated
        // header and not from an earlier view hierarchy.
        sessionView = null
        hubHeaderAppBar.setViewFactory(getDependencyComponent().getViewFactory())
    }

    private fun resetHandler(): Boolean {
        // A reset arriving before onCreateView has created a presenter returns false, meaning the
        // request was not handled.
        if (::presenter.isInitialized) {
            presenter.onStartClicked()
            return true
        }

        return false
    }

    private fun setupHeader() {
        hubHeaderAppBar.hideThemeSwitch()
        hubHeaderAppBar.applyDefaultCasinoStyle()
        // The lambda reads presenter at click time, so registering it here before onCreateView
        // assigns the presenter is fine.
        hubHeaderAppBar.setOnSearchClickListener { presenter.onStopClicked() }
    }

    private fun setupRecyclerView() {
        // Without an activity the method returns before the adapter is created or attached to the
        // list.
        if (activity == null) {
            return
        }
        hubAdapter = HubAdapter(
            viewFactory, imageUtils,
            AppUtils.getScreenSize(
                activity
            )[0], false, true, analyticsEngine
        )

        val linearLayoutManager = LinearLayoutManager(activity)
        hubContentRecyclerView.setLayoutManager(linearLayoutManager)

        val animator = ChangeAnimationsItemAnimator(false)
        hubContentRecyclerView.setItemAnimator(animator)

        hubContentRecyclerView.setAdapter(hubAdapter)
    }

    private fun setupSwipeRefresh() {
        // The pull distance of 150 is converted with toPx, so the trigger threshold scales with
        // screen density.
        swipeRefreshLayout.setDistanceToTriggerSync(AppUtils.toPx(150))

        // Swipes enable refreshing in the presenter, which onCreateView starts in the disabled
        // state.
        swipeRefreshLayout.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener { presenter.setSwipeEnabled(true) })
    }

    private fun applyBackground() {
        parentLayout.setBackgroundColor(AppUtils.getColor(R.color.g900))
        hubHeaderAppBar.applyDarkStyle()
    }

    fun setListener(onHubFragmentListener: HubFragmentListener) {
        this.listener = onHubFragmentListener
    }

    //==============================================================================================
    // Lifecycle.
    //==============================================================================================
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // The display mode is recomputed from the new screen size, and every row is rebound
        // because any item may render differently in the new mode.
        hubAdapter.setDisplayMode(AppUtils.getScreenSize(activity)[0])
        hubAdapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Shared elements entering this fragment animate with the platform move transition.
        sharedElementEnterTransition = TransitionInflater.from(context)
            .inflateTransition(android.R.transition.move)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_hub, container, false)

        bindViews(view)
        applyBackground()
        setupRecyclerView()
        setupHeader()
        setupSwipeRefresh()

        // When the view is recreated while the fragment lives on, the old presenter is destroyed
        // first so that two presenters never drive the same view.
        if (::presenter.isInitialized) {
            presenter.onDestroy()
        }
        presenter = casinoHubPresenterFactory.create(this)
        presenter.onCreate()
        presenter.setSwipeEnabled(false)

        return view
    }

    override fun onDestroy() {
        // Teardown order is presenter first, then the session timer is hidden and stops observing,
        // and only then is super called.
        presenter.onDestroy()
        sessionTimerPresenter.hideView()
        sessionTimerPresenter.stopObserving()

        super.onDestroy()
    }

    //==============================================================================================
    // Callbacks.
    //==============================================================================================
    interface HubFragmentListener {
        fun onHubShown()

        fun onHubHiddenEvent()

        fun onSearchRequested()

        fun onBackRequested()

        fun onSearchViewReady(anchorView: View)

        fun onSessionRequested()

        fun onHubLeaveEvent()
    }

    override fun onClose() {
        hubAdapter.clearUnifiedOffers()
    }
    override fun showEmptyView() {

        // Expands the header with animation and scrolls the list back to its first item.
        hubHeaderAppBar.setExpanded(true, true)
        hubContentRecyclerView.smoothScrollToPosition(0)
    }
    override fun hideEmptyView() {
        // Offer title clicks ignore the title passed in and only call presenter.onPrevious.
        hubAdapter.showUnifiedOffers(object : HubAdapter.OffersListener {
            override fun onOfferTitleClicked(offersTitle: String?) {
                presenter.onPrevious()
            }
        })
    }


    override fun setFavoriteSelected(isFavSelected: Boolean) {

        // The header's session view is fetched once per view creation, then cached until bindViews
        // clears it.
        if (sessionView == null) {
            sessionView = hubHeaderAppBar.sessionView
        }
        sessionTimerPresenter.setView(sessionView)

        // False only hides the timer. True ties the timer to this fragment's lifecycle, starts
        // observing and refreshes at once, so the timer shows a value without waiting for the next
        // update.
        if (!isFavSelected) {
            sessionTimerPresenter.hideView()
        } else {
            sessionTimerPresenter.setLifecycleOwner(this)
            sessionTimerPresenter.startObserving()
            sessionTimerPresenter.refresh()
        }
    }

    companion object {

        @JvmStatic
        fun newInstance() = CasinoHubFragment()
    }

}
