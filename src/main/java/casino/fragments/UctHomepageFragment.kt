/*
 * Runs a tournament hub screen with a bound header, a tab strip and one vertical list built by
 * joining live, participating and upcoming adapters through a ConcatAdapter. onCreateView binds
 * views, builds tabs and adapters, creates the timer objects, then creates a
 * TournamentHubPresenter with this fragment as its PastEventsView. From then on, the presenter
 * pushes lists, header data and loading state back through the overridden view methods. Taps from
 * tabs, header, adapters and swipe-to-refresh go to presenter methods, and some navigation is
 * passed on to an outer CasinoFilterListener. A one-second Handler loop refreshes adapter times
 * while the polling flag is on, and it is paused and resumed with the lifecycle and with hidden
 * changes.
 */
package casino.fragments

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import casino.adapters.LiveEventsAdapter
import casino.adapters.ParticipatingEventsAdapter
import casino.adapters.TournamentEventsAdapter
import casino.interfaces.CasinoApiClient
import casino.interfaces.PastEventsView
import casino.interfaces.SearchFilterView
import casino.interfaces.SearchQueryListener
import casino.models.CasinoTournamentPastEventDto
import casino.presenters.TournamentHubPresenter
import casino.viewModels.HomepageHeader
import casino.viewModels.TournamentEvent
import casino.views.HomepageHeaderView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.kaizengaming.betano.R
import common.dependencyinjection.ViewFactory
import common.helpers.AppUtils
import common.helpers.LoadingDialog
import common.helpers.PollerFactory
import common.helpers.ScrollToTopHelper
import common.helpers.SessionManager
import common.helpers.ViewAnimator
import common.image_processing.ImageLoader
import common.interfaces.SubcomponentProvider
import gr.valdelor.sportsbook.animations.ChangeAnimationsItemAnimator
import gr.valdelor.sportsbook.ui.widgets.BadgeTabLayout
import javax.inject.Inject

class UctHomepageFragment : BaseCasinoFragment(), PastEventsView {
    companion object {
        /**
         * Takes no arguments, so the fragment carries no Bundle state from its creator.
         */
        fun create(): UctHomepageFragment = UctHomepageFragment()
    }

    /**
     * Set to true by hideEventDetail and to false by hideEventResult. start/stopFakeTimer check
     * it, so lifecycle resumes restart the loop only after the presenter has turned polling on.
     */
    private var polling = false
    /**
     * Stays null until onCreateView, which is why onLoadMore uses a safe call and
     * dismissProgressDialog checks for null.
     */
    private var progressDialog: LoadingDialog? = null
    /**
     * This and the other injected fields are filled in onAttach, which runs before onCreateView
     * reads them to build the presenter and adapters.
     */
    @Inject lateinit var casinoNetworkServiceController: CasinoApiClient
    @Inject lateinit var sbCasinoUserHelper: SessionManager
    @Inject lateinit var componentFactory: ViewFactory
    @Inject lateinit var pollingManagerFactory: PollerFactory
    @Inject lateinit var imageUtils: ImageLoader
    private lateinit var parentLayout: FrameLayout
    private lateinit var homepageRecycler: RecyclerView
    private lateinit var loadingView: View
    private lateinit var homepageAdapter: ConcatAdapter
    private lateinit var liveEventsAdapter: LiveEventsAdapter
    private lateinit var participatingEventsAdapter: ParticipatingEventsAdapter
    private lateinit var upcomingEventsAdapter: TournamentEventsAdapter
    /**
     * Holds the TournamentHubPresenter, reached through the SearchFilterView type. Every listener
     * built before it is assigned reads it only when an event fires, so it must be set before any
     * such event arrives.
     */
    private lateinit var presenter: SearchFilterView
    /**
     * When no listener is set, the navigation callbacks that use it are dropped without effect.
     */
    private var listener: CasinoFilterListener? = null
    private lateinit var headerView: HomepageHeaderView
    private lateinit var contentTabs: BadgeTabLayout
    private lateinit var appBarLayout: AppBarLayout
    private lateinit var swipeToRefresh: SwipeRefreshLayout
    private lateinit var handler: Handler
    private lateinit var fakeTimer: Runnable
    private lateinit var backToTopView: ViewGroup
    /**
     * Must be assigned before setupLiveEventsAdapter and setupUpcomingAdapter run, because both
     * read it.
     */
    private lateinit var joinableEventListener: SearchQueryListener

    /**
     * Implemented by the host, which receives tournament selection, close and URL events forwarded
     * from the presenter.
     */
    interface CasinoFilterListener {
        fun onTournamentSelected(tournamentId: String)
        fun close()
        fun onUrlSelected(url: String)
    }

    private fun postRefresh() {
        // Posting to the main looper runs refreshAdapters as a later main-thread message rather
        // than inline in the tick.
        Handler(Looper.getMainLooper()).post { this.refreshAdapters() }
    }

    private fun bindViews(view: View) {
        parentLayout = view.findViewById(R.id.fl_parent)
        val root = view.findViewById<FrameLayout>(R.id.fl_holder)
        homepageRecycler = view.findViewById(R.id.rv_uct_homepage_content)
        loadingView = view.findViewById(R.id.view_loading)
        val headerRoot = view.findViewById<ViewGroup>(R.id.uct_header)
        // The header's terms and how-it-works clicks map to presenter.clearSearch and
        // presenter.onSearchClose.
        headerView = HomepageHeaderView(
            headerRoot,
            imageUtils,
            object : HomepageHeaderView.HomepageHeaderListener {
                override fun onTermsClicked() {
                    presenter.clearSearch()
                }

                override fun onHowItWorksClicked() {
                    presenter.onSearchClose()
                }
            })
        contentTabs = view.findViewById(R.id.tl_content_tabs)
        appBarLayout = view.findViewById(R.id.appbar)
        swipeToRefresh = view.findViewById(R.id.srl_refresh)
        // Lets the pull-to-refresh gesture depend on how far the app bar has collapsed.
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout1: AppBarLayout?, i: Int -> this.onAppBarOffsetChanged(appBarLayout1, i) })
        swipeToRefresh.setDistanceToTriggerSync(AppUtils.toPx(150))
        swipeToRefresh.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener { this.onSwipeRefresh() })
    }

    private fun onAppBarOffsetChanged(appBarLayout: AppBarLayout?, i: Int) {
        // Offset 0 means the app bar is fully expanded. Any other offset, for example -40,
        // disables swipe-to-refresh until it returns to 0.
        swipeToRefresh.isEnabled = i == 0
    }

    private fun onSwipeRefresh() {
        // The spinner started by the pull is cleared later in onEventsEmpty.
        presenter.setSearchVisible(true)
    }

    private fun dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog!!.dismiss()
        }
    }

    private fun setupFakeTimer() {
        // The no-argument Handler binds to the calling thread's looper, which is the main thread
        // here because onCreateView runs on it.
        handler = Handler()
        fakeTimer = Runnable { this.tickFakeTimer() }
    }

    // Refreshes the adapters and schedules itself again one second later
    private fun tickFakeTimer() {
        // Each tick posts a refresh and then reschedules itself, so the loop repeats about every
        // 1000 ms until removeCallbacks(fakeTimer) runs.
        postRefresh()
        handler.postDelayed(fakeTimer, 1000)
    }

    private fun refreshAdapters() {
        // Notifies the presenter and then refreshes the time displays of all three list sections.
        presenter.onSearchOpen()
        liveEventsAdapter.refresh()
        participatingEventsAdapter.refreshTime()
        upcomingEventsAdapter.refreshTime()
    }

    private fun stopFakeTimer() {
        // When polling is off, nothing is scheduled, so there is nothing to remove.
        if (polling) {
            handler.removeCallbacks(fakeTimer)
        }
    }

    private fun startFakeTimer() {
        if (polling) {
            // Resuming posts a tick with no delay, unlike hideEventDetail, which waits 1000 ms
            // before the first tick.
            handler.post(fakeTimer)
        }
    }

    private fun setupBackToTop(view: View) {
        backToTopView = view.findViewById(R.id.fl_back_to_top_button_container)
        // Element [1] of the returned screen size is used as the height for ScrollToTopHelper.
        val screenHeight = AppUtils.getScreenSize(requireActivity())[1]
        ScrollToTopHelper(homepageRecycler, parentLayout, screenHeight,
            object : ScrollToTopHelper.ScrollToTopListener {
                override fun onScrollToTop() {
                    // Position 0 of the joined adapter is the first item of the first non-empty
                    // section, in the order live, participating, upcoming.
                    homepageRecycler.smoothScrollToPosition(0)
                }
            }, backToTopView)
    }

    private fun setupLiveEventsAdapter() {
        liveEventsAdapter = LiveEventsAdapter(imageUtils)
        liveEventsAdapter.listener = joinableEventListener
    }

    private fun setupParticipatingAdapter() {
        participatingEventsAdapter = ParticipatingEventsAdapter(imageUtils)
        participatingEventsAdapter.setListener(object : ParticipatingEventsAdapter.ParticipatingEventListener {
            override fun onEventSelected(eventId: String) {
                presenter.onQueryChange(eventId)
            }
        })
    }

    private fun setupTabs() {
        // Clears both the builders and the tabs, so calling this again does not duplicate tabs.
        if (contentTabs.tabCount > 0) {
            contentTabs.clearBuilders()
            contentTabs.removeAllTabs()
        }
        // An empty tab from newTab() is added before each titled tab. The titled tabs use builder
        // indexes 0 and 1 with the tab_uct_homepage layout, a hidden badge and no icon.
        var spaceTab = contentTabs.newTab()
        contentTabs.addTab(spaceTab)
        val upcomingTab = contentTabs.newTab(0, R.layout.tab_uct_homepage)
            .setTitle(AppUtils.getString(R.string.casino_tournament___upcoming_events_tab_caps))
        upcomingTab.hideBadge()
            .setIcon(0)
            .apply()
        spaceTab = contentTabs.newTab()
        contentTabs.addTab(spaceTab)
        val myEventsTab = contentTabs.newTab(1, R.layout.tab_uct_homepage)
            .setTitle(AppUtils.getString(R.string.casino_tournament___my_past_events_tab_caps))
        myEventsTab.hideBadge()
            .setIcon(0)
            .apply()
        contentTabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab == null) return
                // Only a tab at position 0 calls onSearchFocus, and every other position calls
                // hideSuggestions.
                if (tab.position == 0) {
                    presenter.onSearchFocus()
                } else {
                    presenter.hideSuggestions()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                //do nothing
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                //do nothing
            }
        })
    }

    private fun setupUpcomingAdapter() {
        upcomingEventsAdapter = TournamentEventsAdapter(imageUtils)
        upcomingEventsAdapter.setListener(object : TournamentEventsAdapter.EventClickListener {
            override fun onEventSelected(eventId: String) {
                // Tapping an upcoming event passes its id to presenter.showSuggestion.
                presenter.showSuggestion(eventId)
            }
        })
        // Upcoming items share the same search listener as the live section.
        upcomingEventsAdapter.setUpcomingListener(joinableEventListener)
    }

    private fun setLoading(visible: Boolean) {
        // Skips when the fragment has no view or is not added, so a late presenter callback never
        // animates a detached view.
        if (view != null && isAdded) {
            // Animates only when the visibility actually changes, so repeated calls do not restart
            // the animation.
            if (visible && loadingView.visibility != View.VISIBLE) {
                ViewAnimator.animateVisibility(loadingView, true, null, null)
            } else if (!visible && loadingView.visibility == View.VISIBLE) {
                ViewAnimator.animateVisibility(loadingView, false, null, null)
            }
        }
    }

    private fun setupRecyclerView() {
        // Without an activity, the adapters stay uninitialized, and later adapter calls would
        // throw on the lateinit fields.
        if (activity == null) return
        joinableEventListener = object : SearchQueryListener {
            override fun onSearch(query: String) {
                presenter.onQueryChange(query)
            }

            override fun onQuerySubmit(query: String) {
                presenter.setQuery(query)
            }
        }
        setupLiveEventsAdapter()
        setupParticipatingAdapter()
        setupUpcomingAdapter()
        // The section order here decides the list order: live items first, then participating,
        // then upcoming.
        homepageAdapter = ConcatAdapter(
            liveEventsAdapter,
            participatingEventsAdapter,
            upcomingEventsAdapter
        )
        val manager = LinearLayoutManager(activity)
        homepageRecycler.layoutManager = manager
        homepageRecycler.itemAnimator = ChangeAnimationsItemAnimator(false)
        homepageRecycler.adapter = homepageAdapter
    }

    override fun showPastEvents(liveEvents: List<TournamentEvent>) {
        liveEventsAdapter.setEvents(liveEvents)
    }

    override fun hidePastEvents() {
        // An empty list clears the live section without removing the adapter from the
        // ConcatAdapter.
        liveEventsAdapter.setEvents(listOf())
    }

    override fun showEventTitle(tournamentId: String) {
        listener?.onTournamentSelected(tournamentId)
    }

    override fun showEventDate(url: String) {
        listener?.onUrlSelected(url)
    }

    override fun onLoadMore() {
        // Shows the dialog only once onCreateView has created it.
        progressDialog?.show()
    }

    override fun onRefreshPastEvents() {
        listener?.close()
    }

    override fun onEventsEmpty() {
        // Ends every loading indicator at once: the dialog, the loading view and the swipe
        // spinner.
        dismissProgressDialog()
        setLoading(false)
        swipeToRefresh.isRefreshing = false
    }

    override fun showLoadingEvents() {
        // Clears the participating section while its data is reloading.
        participatingEventsAdapter.setEvents(listOf())
    }

    override fun showRecentEvents(upcomingEventsList: List<TournamentEvent>) {
        upcomingEventsAdapter.setUpcomingEvents(upcomingEventsList)
    }

    fun setListener(listener: CasinoFilterListener?) {
        this.listener = listener
    }

    override fun showEventDetail(event: TournamentEvent) {
        upcomingEventsAdapter.updateEvent(event)
    }

    override fun hideEventDetail() {
        // Turns polling on and schedules the first tick after one second.
        polling = true
        handler.postDelayed(fakeTimer, 1000)
    }

    override fun showEventResult(homepageHeader: HomepageHeader) {
        headerView.bind(homepageHeader)
    }

    override fun hideEventResult() {
        // Removing the pending tick before clearing the flag stops the loop right away.
        handler.removeCallbacks(fakeTimer)
        polling = false
    }

    override fun showEventList(pastEventsList: List<CasinoTournamentPastEventDto>) {
        upcomingEventsAdapter.setPastEvents(pastEventsList)
    }

    override fun showEventError(url: String) {
        listener?.onUrlSelected(url)
    }

    override fun onAttach(activity: Context) {
        // Injection runs after super.onAttach and only when the activity is a
        // SubcomponentProvider. Otherwise the injected lateinit fields stay unset.
        super.onAttach(activity)
        (getActivity() as? SubcomponentProvider)?.subcomponent?.injectCasinoFragment6(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_uct_homepage, container, false)

        bindViews(view)
        setupTabs()
        setupBackToTop(view)
        setupRecyclerView()
        setupFakeTimer()
        progressDialog = LoadingDialog(requireContext())
        // The presenter is created after all views and adapters exist, so its callbacks into this
        // fragment find them ready.
        presenter = TournamentHubPresenter(
            casinoNetworkServiceController,
            pollingManagerFactory,
            sbCasinoUserHelper,
            this
        )
        presenter.setSearchVisible(false)
        return view

    }

    override fun onDestroy() {
        // The presenter is released before the fragment finishes destroying.
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // A hidden fragment stops both the presenter and the timer, just as onStop does. Showing
        // it again restarts both.
        if (hidden) {
            stopFakeTimer()
            presenter.onStop()
        } else {
            startFakeTimer()
            presenter.onStart()
        }
    }

    override fun onStart() {
        super.onStart()
        // The presenter starts before the timer resumes, which happens only if polling is on.
        presenter.onStart()
        startFakeTimer()
    }

    override fun onStop() {
        super.onStop()
        presenter.onStop()
        stopFakeTimer()
    }

    override fun showEventsSummary(participatingEvents: List<TournamentEvent>) {
        // Fills the participating section, which showLoadingEvents empties.
        participatingEventsAdapter.setEvents(participatingEvents)
    }
}
