/*
 * Runs the hub screen: a list of sections drawn by a HubAdapter under a header app bar, with
 * pull-to-refresh and a bottom sheet that shows upcoming events for a chosen sport. Dependencies
 * arrive by injection in onAttach. onCreateView binds the views, builds the adapter and creates a
 * fresh HubPresenter that takes this fragment as its view. The presenter calls back through the
 * HubSportView overrides, which fill adapter sections with listeners that send taps back to the
 * presenter, or navigate through the activity and the navigation object. The sheet follows an
 * UpcomingLeagueViewModel whose LiveData is observed for the view's lifetime, while tab and span
 * choices in the sheet are pushed back into that model.
 */
package gr.valdelor.sportsbook.fragments

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.transition.TransitionInflater
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.kaizengaming.betano.R
import common.adapters.HubAdapter
import common.dependencyinjection.ViewFactory
import common.di.subcomponents.UiSubcomponent
import common.helperModels.HubShortcut
import common.helperModels.OtherGame
import common.helperModels.SpecialGame
import common.helpers.AppPrefs
import common.helpers.AppUtils
import common.helpers.DarkThemeSettings
import common.helpers.ExternalAppLauncher
import common.helpers.LeagueFavouritesController
import common.helpers.ParamsCallback
import common.helpers.SessionManager
import common.helpers.SiteConfigManager
import common.image_processing.ImageLoader
import common.interfaces.SubcomponentProvider
import common.models.CommonSbCasinoConfiguration
import common.views.sessiontimers.interfaces.SessionTimerView
import common.views.sessiontimers.presenters.SessionTimerPresenter
import common.views.upcomingleague.UpcomingLeagueContract
import common.views.upcomingleague.UpcomingLeagueViewModel
import common.widgets.HubHeaderAppBar
import gr.valdelor.sportsbook.activities.MainActivity
import gr.valdelor.sportsbook.animations.ChangeAnimationsItemAnimator
import gr.valdelor.sportsbook.controllers.SportsbookApi
import gr.valdelor.sportsbook.helpers.FavouritesManager
import gr.valdelor.sportsbook.helpers.JackpotAvailabilityNotifier
import gr.valdelor.sportsbook.helpers.MainActivityTabListener
import gr.valdelor.sportsbook.helpers.MissionManager
import gr.valdelor.sportsbook.helpers.TutorialHelper
import gr.valdelor.sportsbook.interfaces.HubLeagueView
import gr.valdelor.sportsbook.interfaces.HubSportView
import gr.valdelor.sportsbook.interfaces.RemoteApi
import gr.valdelor.sportsbook.models.LeagueDescriptionDto
import gr.valdelor.sportsbook.models.LeagueIdDto
import gr.valdelor.sportsbook.models.SportCallerGamesDto
import gr.valdelor.sportsbook.models.hub.HubLeagueDto
import gr.valdelor.sportsbook.models.hub.HubSportDto
import gr.valdelor.sportsbook.models.missions.MissionModel
import gr.valdelor.sportsbook.navigationcomponent.SportsbookNavigation
import gr.valdelor.sportsbook.presenters.HubPresenter
import gr.valdelor.sportsbook.viewModels.NextHoursViewModel

/**
 * Implements both the presenter's view contract and the sheet's listener contract, so one instance
 * receives presenter callbacks and the sheet's tab, footer and market events.
 */
class HubFragment : SportsbookBaseFragment(), HubSportView,
    UpcomingLeagueContract.UpcomingLeagueListener {

  /**
   * Kept as a single instance so that onStop removes exactly the listener onStart added; each
   * mission callback ends the refresh indicator through the presenter.
   */
  private val missionsListener = MissionManager.MissionsListener { stopRefreshing() }

  private lateinit var parentLayout: FrameLayout
  private lateinit var swipeRefreshLayout: SwipeRefreshLayout
  private lateinit var hubAdapter: HubAdapter
  private lateinit var sheetBehavior: BottomSheetBehavior<*>
  /**
   * Replaced by a new HubPresenter in every onCreateView, after the previous one has been
   * destroyed.
   */
  private lateinit var presenter: HubLeagueView
  private lateinit var hubContentRecyclerView: RecyclerView
  private lateinit var hubHeaderAppBar: HubHeaderAppBar
  private lateinit var leagueHolder: FrameLayout
  private lateinit var upcomingEventsView: UpcomingLeagueContract
  private lateinit var upcomingEventsViewModel: UpcomingLeagueViewModel
  /**
   * Set from outside through setOnHubFragmentListener; while it is null, every forwarding call
   * below does nothing.
   */
  private var hubFragmentListener: HubFragmentListener? = null

  private lateinit var sessionView: SessionTimerView

  /**
   * The public lateinit fields from here down are filled only by the subcomponent injection in
   * onAttach; reading one before that throws UninitializedPropertyAccessException.
   */
  lateinit var jackpotHelper: JackpotAvailabilityNotifier
  lateinit var viewFactory: ViewFactory
  lateinit var networkServiceController: RemoteApi
  lateinit var sbCasinoUserHelper: SessionManager
  lateinit var localConfiguration: SiteConfigManager
  lateinit var userFavourites: FavouritesManager
  lateinit var favouriteLeaguesHelper: LeagueFavouritesController
  lateinit var imageUtils: ImageLoader
  lateinit var sportsBookFlow: SportsbookNavigation
  lateinit var sessionTimerPresenter: SessionTimerPresenter
  lateinit var analyticsEngine: ParamsCallback

  /**
   * Callbacks to the hosting screen; the overrides of the same names forward refreshAll,
   * setTabPosition, hideOptions and showRetry here, and showBanner hands over the search view.
   */
  interface HubFragmentListener {

    fun onSearchViewReady(searchView: View)
    fun refreshAll()
    fun hideOptions()
    fun setTabPosition(tabPosition: Int)
    fun showRetry()
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // Injection happens only when the host activity implements SubcomponentProvider and returns a
    // subcomponent; otherwise the call is skipped without an error.
    val subcomponent: UiSubcomponent? = (activity as? SubcomponentProvider)?.let { it.subcomponent }
    subcomponent?.injectHubFragment(this)
  }

  override fun becomeVisible() {
    super.becomeVisible()

    // The check runs 600 ms later on the main thread; by then the fragment may be detached, and
    // the activity null check inside covers that case.
    Handler(Looper.getMainLooper()).postDelayed({ checkInstantGamesTutorial() }, 600)
  }

  /**
   * Hides the keyboard, then marks the first special-bet entry selected when either the tutorial
   * condition holds or the server config enables instant games; if neither holds, it returns with
   * nothing marked.
   */
  private fun checkInstantGamesTutorial() {
    presenter.hideKeyboard()

    activity?.let { activity ->
      var showInstantGameTutorial = false
      if (shouldShowInstantGameTutorials(activity)) {
        showInstantGameTutorial = true
      }

      if (!showInstantGameTutorial
          && !(SiteConfigManager.getInstance().serverConfig as CommonSbCasinoConfiguration).isInstantGamesEnabled
      ) {
        return
      }

      hubAdapter.markFirstSpecialBetSelected()
    }
  }

  private fun shouldShowInstantGameTutorials(activity: FragmentActivity): Boolean {
    // The cast requires the host to be MainActivity and throws otherwise. Example: tutorial
    // unseen, saved territory country "br" and virtuals enabled gives true; if any one of the
    // three is missing, the result is false.
    val didntPreviouslyShow = !TutorialHelper.isTutorialSeen(activity as MainActivity, "instant_games_tutorial_first")

    // For brazilian users, check if it is shown for virtuals
    return didntPreviouslyShow && SiteConfigManager.getInstance().savedTerritory.country.equals(
        "BR",
        ignoreCase = true
    ) && (SiteConfigManager.getInstance().serverConfig as CommonSbCasinoConfiguration).isVirtualsEnabled
  }

  /**
   * Read by the enter action, the exit action and the footer handler to decide whether the sheet
   * needs hiding.
   */
  private val isSheetExpanded: Boolean
    get() = sheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED

  private fun stopRefreshing() {
    presenter.setRefreshing(false)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Consumes the enter action only when the sheet is expanded: it hides the sheet and returns
    // true; otherwise it returns false and changes nothing.
    enterAction = {
      if (this.isSheetExpanded) {
        hideLeagueSheet()
        true
      } else
        false
    }
    sharedElementEnterTransition = TransitionInflater.from(context).inflateTransition(android.R.transition.move)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    val view = inflater.inflate(R.layout.fragment_hub, container, false)
    // Fetched before the setup steps so that later navigation calls can use it; bindViews must run
    // before the theme and setup calls because they read the fields it binds.
    sportsBookFlow = getComponent().getSportsBookFlow()
    bindViews(view)
    applyThemeBackground()
    setupHubContent()
    setupHeaderAppBar()
    setupSwipeRefresh()

    // When the view is recreated, the old presenter still holds this fragment as its view, so it
    // is destroyed before a new one replaces it.
    if (this::presenter.isInitialized) presenter.onDestroy()
    presenter = HubPresenter(
        analyticsEngine,
        networkServiceController,
        sbCasinoUserHelper,
        jackpotHelper,
        localConfiguration,
        userFavourites,
        favouriteLeaguesHelper,
        DarkThemeSettings.getInstance(),
        this
    )

    presenter.onCreate()
    // The view starts with refreshing off; a swipe turns it on through onSwipeRefresh.
    presenter.setRefreshing(false)

    return view
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The sheet content view is rebuilt for each view, but the ViewModel below is scoped to the
    // fragment and survives view recreation, so its network controller is assigned again each
    // time.
    upcomingEventsView = viewFactory.createUpcomingLeagueView(
        leagueHolder, imageUtils, getComponent().provideFooterOperation(SportsbookApi()), this
    )
    upcomingEventsViewModel = ViewModelProvider(this).get(UpcomingLeagueViewModel::class.java)
    upcomingEventsViewModel.networkServiceController = networkServiceController

    val leagueIdObserver = Observer<LeagueIdDto?> { leagueIdDto ->
      onUpcomingLeagueLoaded(leagueIdDto)
    }

    val nextHoursObserver = Observer<List<NextHoursViewModel>?> { availableNextHours ->
      availableNextHours?.let { onNextHoursLoaded(it) }
    }

    leagueHolder.addView(upcomingEventsView.getRootView())

    // Both observers are bound to the view lifecycle, so they detach when the view is destroyed
    // and are added again with the new view.
    upcomingEventsViewModel.leagueId.observe(viewLifecycleOwner, leagueIdObserver)
    upcomingEventsViewModel.events.observe(viewLifecycleOwner, nextHoursObserver)

    upcomingEventsView.addListener(this)
  }

  /**
   * Clears the sheet's loading state, then hides the sheet when no league came back or the sport
   * name is null or empty. A league is shown only when a next-hours selection exists; when there
   * is none, nothing else happens.
   */
  private fun onUpcomingLeagueLoaded(leagueIdDto: LeagueIdDto?) {
    upcomingEventsView.setLoading(false)

    if (leagueIdDto == null || upcomingEventsViewModel.sportName.isNullOrEmpty()) {
      hideLeagueSheet()
      return
    }

    val nextHours = upcomingEventsViewModel.selectedNextHours

    nextHours?.let {
      // The non-null assertion on sportName relies on the emptiness check above.
      upcomingEventsView.showLeague(
          leagueIdDto,
          upcomingEventsViewModel.sportName!!,
          nextHours.id,
          upcomingEventsViewModel.isInitialLoad
      )
    }
  }

  /**
   * An empty list hides the sheet and shows a no-event toast. Otherwise the time spans are shown
   * when at least one entry is not expanded; if every entry is expanded, the sheet is hidden with
   * the same toast. Example: expanded plus not expanded shows the spans; two expanded entries hide
   * the sheet.
   */
  private fun onNextHoursLoaded(availableNextHours: List<NextHoursViewModel>) {
    if (availableNextHours.isEmpty()) {
      hideLeagueSheet()
      AppUtils.showToastForApp(AppUtils.getString(R.string.league_picker___no_event))
      return
    }

    val noHoursFiltered = availableNextHours.any { !it.isExpanded }
    if (noHoursFiltered) {
      upcomingEventsView.showTimeSpans(availableNextHours)
    } else {
      hideLeagueSheet()
      AppUtils.showToastForApp(AppUtils.getString(R.string.league_picker___no_event))
    }
  }

  override fun onStart() {
    super.onStart()

    // Registered only between onStart and onStop, so mission callbacks cannot reach a stopped
    // fragment.
    MissionManager.getInstance().addListener(missionsListener)
  }

  override fun onStop() {
    super.onStop()
    MissionManager.getInstance().removeListener(missionsListener)
  }

  /**
   * Installs the dark-mode opinion section, which forwards the vote to presenter.setEnabledState,
   * and then smooth-scrolls the list to its first row.
   */
  override fun scrollToTop() {
    hubAdapter.setDarkModeOpinion(true, object : HubAdapter.DarkModeOpinionListener {
      override fun onVoteSelected(vote: Boolean) {
        presenter.setEnabledState(vote)
      }
    })

    hubContentRecyclerView.smoothScrollToPosition(0)
  }

  override fun refreshAll() {
    hubFragmentListener?.refreshAll()
  }

  override fun setTabPosition(position: Int) {
    hubFragmentListener?.setTabPosition(position)
  }

  /**
   * Opens the iframe URL with the games' cookie flag only when both the games object and its URL
   * are present; if either is null, it falls back to the activity's login redirect.
   */
  override fun showGames(games: SportCallerGamesDto?) {
    val iframeUrl = games?.iframeUrl

    if (games != null && iframeUrl != null) {
      getComponent().getSportsBookFlow().openWebPage(iframeUrl, games.sendCookies)
    } else {
      (activity as MainActivity?)?.resumeLoginRedirect()
    }
  }

  /**
   * Logged-out users go to the login redirect. Logged-in users get the site base URL with the
   * player bets path appended, read only when the server config is a CommonSbCasinoConfiguration.
   */
  override fun showSpinner() {
    if (!SessionManager.getInstance().isLoggedIn) {
      (activity as MainActivity?)?.resumeLoginRedirect()
    } else {
      val sportsBookBaseUrl = SiteConfigManager.getInstance().getBaseUrl()
      val serverConfig = SiteConfigManager.getInstance().serverConfig as? CommonSbCasinoConfiguration
      val myBetsUrl = serverConfig?.playerBetsConfig?.playerBetsUrl

      sportsBookFlow.openUrl(sportsBookBaseUrl +
          myBetsUrl
      )
    }
  }

  /**
   * Clears the swipe indicator directly, unlike stopRefreshing, which goes through the presenter.
   */
  override fun hideSpinner() {
    swipeRefreshLayout.isRefreshing = false
  }

  /**
   * Fills the adapter's more section; selecting an entry passes its league id to
   * presenter.setTabIndex.
   */
  override fun showSportMarkets(title: String, moreList: List<SpecialGame>) {
    hubAdapter.setMoreStuff(
        title, moreList,
        object : HubAdapter.SpecialBetsListener {
          override fun onSpecialBetSelected(leagueId: Int) {
            presenter.setTabIndex(leagueId)
          }
        })
  }

  /**
   * A tab tap passes its position to presenter.selectItem; a change to the set of tabs clears the
   * presenter's list.
   */
  override fun showOffers(casinoTabsList: List<HubShortcut>) {
    hubAdapter.setShortcuts(
        casinoTabsList,
        object : HubAdapter.ShortcutsListener {
          override fun onTabSelected(position: Int) {
            presenter.selectItem(position)
          }

          override fun onTabsChanged() {
            presenter.clearList()
          }
        })
  }

  /**
   * Selecting another game passes its position to presenter.scrollToPosition.
   */
  override fun showOtherGames(otherGamesList: List<OtherGame>) {
    hubAdapter.setOtherGames(
        otherGamesList,
        object : HubAdapter.OtherGamesListener {
          override fun onOtherGameSelected(position: Int) {
            presenter.scrollToPosition(position)
          }
        })
  }

  override fun showNoGames() {
    sportsBookFlow.openGamesSection("sportsbook")
  }

  /**
   * Uses the same login gate as showSpinner: logged-out users are redirected, logged-in users
   * clear the presenter's list.
   */
  override fun clearSelection() {
    if (!SessionManager.getInstance().isLoggedIn) {
      (activity as MainActivity?)?.resumeLoginRedirect()
    } else {
      presenter.clearList()
    }
  }

  /**
   * Switches the background, the header style and the adapter between the dark and light palettes,
   * and saves the choice; applyThemeBackground and setupHubContent read it the next time the view
   * is built.
   */
  override fun setSwipeEnabled(isEnabled: Boolean) {
    if (isEnabled) {
      parentLayout.setBackgroundColor(AppUtils.getColor(R.color.g900))
      hubHeaderAppBar.applyDarkStyle()
    } else {
      parentLayout.setBackgroundColor(AppUtils.getColor(R.color.white))
      hubHeaderAppBar.applyLightStyle()
    }

    hubAdapter.setDarkMode(isEnabled)
    AppPrefs.setDarkModeSelected(isEnabled)
  }

  /**
   * Hands the header's search view to the host listener, if one is set.
   */
  override fun showBanner() {
    hubFragmentListener?.onSearchViewReady(hubHeaderAppBar.getSearchView())
  }

  override fun hideBanner() {
    navigateToFragment(SpecialsFragment.newInstance())
  }

  //region Private methods
  private fun hideLeagueSheet() {
    sheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
  }

  /**
   * The lambda given to the dialog forwards the league id string to onRemoveFavouritesConfirmed,
   * which passes it to presenter.showMessage.
   */
  private fun showRemoveFavouritesDialog(leagueIdStr: String) {
    AppUtils.showConfirmDialog(context, null,
        AppUtils.getString(R.string.warning___no_event_found_remove_from_favorites),
        AppUtils.getString(R.string.generic___yes),
        AppUtils.getString(R.string.generic___no), {
      onRemoveFavouritesConfirmed(leagueIdStr)
    }, null, true
    )
  }

  private fun onRemoveFavouritesConfirmed(leagueIdStr: String) {
    presenter.showMessage(leagueIdStr)
  }

  /**
   * Opens the league view with an empty string as the fifth argument. Picking an event requests
   * its page. An empty result first runs the activity's back navigation, then shows the
   * remove-favourites dialog when removeFromFavourites is true, or a no-event toast otherwise.
   */
  private fun fetchUpcomingEvents(sportId: String, sportName: String, leagueIdStr: String, leagueId: Int, removeFromFavourites: Boolean) {
    sportsBookFlow.openLeagueView(sportId, sportName, leagueIdStr, leagueId, "", object : LeagueFragment.LeagueListener {
      override fun onLeagueSelected(eventId: String, sportId: String, isLive: Boolean) {
        requestPage(eventId, sportId, isLive)
      }

      override fun onLeaguesEmpty() {
        (requireActivity() as MainActivity).handleBackNavigation()

        if (removeFromFavourites) {
          showRemoveFavouritesDialog(leagueIdStr)
        } else {
          AppUtils.showToastForApp(getString(R.string.league_picker___no_event))
        }
      }
    })
  }

  /**
   * Always passes league id 0 and uses isFavourite as the remove-from-favourites flag.
   */
  private fun fetchLeagueEvents(sportId: String, sportName: String, leagueIdStr: String, isFavourite: Boolean) {
    fetchUpcomingEvents(sportId, sportName, leagueIdStr, 0, isFavourite)
  }

  //endregion
  companion object {
    fun create(): HubFragment {
      return HubFragment()
    }
  }

  init {
    // Runs at construction, so the tab name, icon, tab position and exit action are set before any
    // lifecycle callback.
    setPageName(AppUtils.getString(R.string.bottom_bar___explore))
    setIcon(AppUtils.getDrawable(R.drawable.ic_search_new))
    setPosition(R.id.sb_tab_hub)
    transitionEnabled = true
    exitAction = { this.resetHandler() }
  }

  //region Actions
  private fun resetHandler(): Boolean {
    // Returns false and does nothing while any of the three views is unbound (before the first
    // onCreateView) or while a refresh is running.
    if (!this::swipeRefreshLayout.isInitialized
        || !this::hubContentRecyclerView.isInitialized
        || !this::hubHeaderAppBar.isInitialized
    ) {
      return false
    }

    if (swipeRefreshLayout.isRefreshing) {
      return false
    }

    // Scrolls only when the list is not already at the top.
    if (hubContentRecyclerView.computeVerticalScrollOffset() != 0) {
      hubContentRecyclerView.smoothScrollToPosition(0)
    }

    // From here on, the screen is reset: the header is expanded with animation, an expanded sheet
    // is hidden, and true is returned.
    hubHeaderAppBar.setExpanded(true, true)

    if (this.isSheetExpanded) {
      hideLeagueSheet()
    }

    return true
  }

  private fun onSearchClicked(source: View) {
    // Search taps are routed to presenter.showError; the clicked view is not used.
    presenter.showError()
  }

  //endregion

  //region Binding methods
  private fun bindViews(view: View) {
    parentLayout = view.findViewById(R.id.fl_parent)
    swipeRefreshLayout = view.findViewById(R.id.srl_refresh)
    hubContentRecyclerView = view.findViewById(R.id.rv_hub_content)
    hubHeaderAppBar = view.findViewById(R.id.hubHeaderAppBar)
    hubHeaderAppBar.setViewFactory(getComponent().getViewFactory())
    leagueHolder = view.findViewById(R.id.fl_league_holder)
    // BottomSheetBehavior.from throws unless leagueHolder's layout params carry a
    // BottomSheetBehavior, so the layout must attach one to that view.
    sheetBehavior = BottomSheetBehavior.from(leagueHolder)
  }

  private fun setupHeaderAppBar() {
    hubHeaderAppBar.applyDefaultSportsbookStyle()

    // The search bar is hidden when the server config disables search; otherwise taps go to
    // onSearchClicked.
    val serverConfig = SiteConfigManager.getInstance().serverConfig as CommonSbCasinoConfiguration
    if (!serverConfig.isSearchEnabled) {
      hubHeaderAppBar.hideSearchBar()
    } else {
      hubHeaderAppBar.setOnSearchClickListener { view -> onSearchClicked(view) }
    }

    hubHeaderAppBar.setOnThemeChangedListener(object : HubHeaderAppBar.ThemeChangeListener {
      override fun onThemeChanged(isDarkMode: Boolean) {
        // Theme changes from the header reach the presenter as setFavoriteState.
        presenter.setFavoriteState(isDarkMode)
      }
    })
  }

  private fun setupHubContent() {
    // Without an attached activity, the adapter is not created.
    if (this.activity == null) {
      return
    }

    val isDarkMode = AppPrefs.isDarkModeSelected()

    // The first element of getScreenSize goes to the adapter; onConfigurationChanged passes the
    // same element again through setDisplayMode.
    hubAdapter = HubAdapter(viewFactory, imageUtils, AppUtils.getScreenSize(activity)[0], true, isDarkMode, analyticsEngine)
    val layoutManager = LinearLayoutManager(activity)
    hubContentRecyclerView.layoutManager = layoutManager
    hubContentRecyclerView.itemAnimator = ChangeAnimationsItemAnimator(false)
    hubContentRecyclerView.adapter = hubAdapter
  }

  private fun setupSwipeRefresh() {
    // The pull distance is 150 converted through AppUtils.toPx.
    swipeRefreshLayout.setDistanceToTriggerSync(AppUtils.toPx(150))
    swipeRefreshLayout.setOnRefreshListener { this.onSwipeRefresh() }
  }

  private fun onSwipeRefresh() {
    presenter.setRefreshing(true)
  }

  /**
   * Reads the choice saved by setSwipeEnabled, so a rebuilt view starts in the theme that was last
   * selected.
   */
  private fun applyThemeBackground() {
    if (AppPrefs.isDarkModeSelected()) {
      parentLayout.setBackgroundColor(AppUtils.getColor(R.color.g900))
      hubHeaderAppBar.applyDarkStyle()
    } else {
      parentLayout.setBackgroundColor(AppUtils.getColor(R.color.white))
      hubHeaderAppBar.applyLightStyle()
    }
  }
  override fun setSessionActive(isLoading: Boolean) {
    // The session view is fetched from the header again on each call, so it always belongs to the
    // current header.
    sessionView = hubHeaderAppBar.sessionView
    sessionTimerPresenter.setView(sessionView)

    // With false, the timer view is hidden; with true, the presenter is tied to this fragment's
    // lifecycle, starts observing and refreshes.
    if (!isLoading) {
      sessionTimerPresenter.hideView()
    } else {
      sessionTimerPresenter.setLifecycleOwner(this)
      sessionTimerPresenter.startObserving()
      sessionTimerPresenter.refresh()
    }
  }

  override fun onBackPressed() {
    // Shows the unified offers section; a tapped offer title goes to presenter.showTitle.
    hubAdapter.showUnifiedOffers(
        object : HubAdapter.OffersListener {
          override fun onOfferTitleClicked(title: String?) {
            presenter.showTitle(title!!)
          }
        })
  }

  override fun onFooterClicked() {
    // A footer tap in the sheet hides the sheet only when it is expanded.
    if (this.isSheetExpanded) {
      hideLeagueSheet()
    }
  }

  override fun showMessage(username: String) {
    hubHeaderAppBar.setUserName(username)
  }

  override fun hideMessage() {
    hubAdapter.clearUnifiedOffers()
  }

  override fun resetScroll() {
    hubAdapter.clearDarkModeOpinion()
  }

  override fun showMissionGroup(title: String, activeMissionsList: List<MissionModel>) {
    // Mission taps go to presenter.showMission, and the see-all flag goes to presenter.setVisible.
    hubAdapter.setActiveMissions(title, activeMissionsList, object : HubAdapter.MissionsListener {
      override fun onMissionSelected(missionModel: MissionModel) {
        presenter.showMission(missionModel)
      }

      override fun onSeeAllClicked(seeAll: Boolean) {
        presenter.setVisible(seeAll)
      }
    })
  }

  override fun showFilters() {
    // Only the see-all callback is forwarded; mission selection has an empty body here, unlike in
    // showMissionGroup.
    hubAdapter.setMissionsSectionListener(object : HubAdapter.MissionsListener {
      override fun onSeeAllClicked(seeAll: Boolean) {
        presenter.setVisible(seeAll)
      }

      override fun onMissionSelected(missionModel: MissionModel) {
      }
    })
  }

  override fun onSelectedTabChanged(pos: Int, fromUser: Boolean) {
    // Marks the sheet as loading, stores the span index in the ViewModel and scrolls the sheet to
    // the top; onUpcomingLeagueLoaded clears the loading state when a league value arrives.
    upcomingEventsView.setLoading(true)
    upcomingEventsViewModel.setSelectedSpanIndex(pos)
    upcomingEventsView.scrollToTop()
  }

  override fun onTabSelected(position: Int) {
    // Follows the same sequence as onSelectedTabChanged, for the tab index instead of the span
    // index.
    upcomingEventsView.setLoading(true)
    upcomingEventsViewModel.setSelectedTabIndex(position)
    upcomingEventsView.scrollToTop()
  }

  override fun openSport(sportId: String, sportName: String, leagueId: Int) {
    leagueHolder.visibility = View.VISIBLE

    // leagueId is treated as an hour count and mapped through hoursToTabIndex; for example, 12
    // sets pending tab 1. The holder is made visible before the sheet is expanded.
    upcomingEventsView.setPendingTabIndex(hoursToTabIndex(leagueId))

    upcomingEventsViewModel.updateSportFilter(sportId)

    expandLeagueSheet()
  }

  private fun expandLeagueSheet() {
    sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
  }

  override fun openUrl(sportId: String, sportName: String, leagueId: String) {
    // Opens the league view without the remove-from-favourites flag.
    fetchLeagueEvents(sportId, sportName, leagueId, false)
  }

  override fun showMissionDetails(missionModel: MissionModel) {
    // Only a MainActivity host opens mission details; if its container or flow is null, the call
    // is skipped.
    if (activity is MainActivity) {
      val mainActivity = activity as MainActivity
      mainActivity.dependencyContainer?.getSportsBookFlow()?.goToMissionDetails(missionModel.id)
    }
  }

  override fun showHeader(packageId: String) {
    // Skipped when detached; otherwise the package id is handed to ExternalAppLauncher.
    if (activity == null) return
    ExternalAppLauncher.open(activity, packageId)
  }

  override fun showEmptyState() {
    // The jackpot screen gets a result listener that wraps the host activity cast to MainActivity
    // before it is shown.
    navigateToFragment(JackpotFragment.newInstance().also { it.setResultListener(MainActivityTabListener(activity as MainActivity?)) })
  }

  override fun showOptions() {
    sportsBookFlow.openGamesSection("")
  }

  override fun hideOptions() {
    hubFragmentListener?.hideOptions()
  }

  override fun onListScrolled() {
    // Marks the sheet as loading and asks the ViewModel to refresh upcoming events; the observers
    // from onViewCreated handle any new values.
    upcomingEventsView.setLoading(true)
    upcomingEventsViewModel.refreshUpcomingEvents()
  }

  override fun onRetry() {
    // Same pattern as showEmptyState, for the coupon screen.
    navigateToFragment(CouponFragment.newInstance().also { it.setResultListener(MainActivityTabListener(activity as MainActivity?)) })
  }

  override fun hideRetry() {
    navigateToFragment(CompetitionWinnersFragment.newInstance())
  }

  override fun showRetry() {
    hubFragmentListener?.showRetry()
  }

  private fun navigateToFragment(fragment: SportsbookBaseFragment) {
      // Adds the fragment as an overlay on MainActivity; if that throws for any reason, including
      // no attached activity or a different host type, the fragment is shown as a child fragment
      // instead.
      try {
        (requireActivity() as MainActivity).addOverlappingFragment(fragment)
      } catch (e: Exception) {
        showChildFragment(fragment)
      }
    }

  override fun dismissDialog() {
    // Opens fantasy on a MainActivity host; a failed cast or call is logged rather than thrown.
    try {
      (this.activity as MainActivity).openFantasy()
    } catch (e: Exception) {
      AppUtils.logException(e)
    }
  }

  override fun setButtonsState(isDismissEnabled: Boolean, isLoginEnabled: Boolean) {
    // When both flags are false, the user goes to the login redirect; if either is true, the
    // activity's navigation flow is dismissed.
    if (!isDismissEnabled && !isLoginEnabled) {
      (activity as MainActivity?)?.resumeLoginRedirect()
    } else {
      (activity as? MainActivity)?.dependencyContainer?.getSportsBookFlow()?.dismiss()
    }
  }

  override fun showMarketGroup(title: String, specialBetsList: List<SpecialGame>) {
    // Selecting a special bet here calls presenter.showCount, whereas showSportMarkets routes the
    // same callback to setTabIndex.
    hubAdapter.setSpecialBets(
        title, specialBetsList,
        object : HubAdapter.SpecialBetsListener {
          override fun onSpecialBetSelected(leagueId: Int) {
            presenter.showCount(leagueId)
          }
        })
  }

  override fun showLeagues(favouriteLeagues: List<LeagueDescriptionDto>) {
    // Each of the four favourites callbacks maps directly to one presenter method.
    hubAdapter.setFavourites(favouriteLeagues,
        object : HubAdapter.FavouritesListener {
          override fun onEditClicked() {
            presenter.hideProgress()
          }

          override fun onLeaguesChanged(leagues: List<LeagueDescriptionDto>) {
            presenter.showLeagues(leagues)
          }

          override fun onAddLeagueClicked() {
            presenter.refreshContent()
          }

          override fun onLeagueSelected(league: LeagueDescriptionDto) {
            presenter.showLeagueDetails(league)
          }
        })
  }

  override fun showSports(sportsList: List<HubSportDto>) {
    // A header tap calls presenter.showProgress; sport and league taps pass their ids and names on
    // to the presenter's open methods.
    hubAdapter.setSports(
        sportsList,
        object : HubAdapter.SportsListener {
          override fun onHeaderClicked() {
            presenter.showProgress()
          }

          override fun onSportClicked(sportId: String, sportName: String, leagueId: Int) {
            presenter.openLeague(sportId, sportName, leagueId)
          }

          override fun onLeagueClicked(sportId: String, sportName: String, league: HubLeagueDto) {
            presenter.openHubLeague(sportId, sportName, league)
          }
        })
  }

  override fun showLeaguesList(favouriteLeagues: List<LeagueDescriptionDto>) {
    // Joins the favourite league ids with commas, then strips the trailing ones. Example: ids 5
    // and 7 give "5,7," and then "5,7"; an empty list leaves the string empty, and nothing is
    // fetched.
    var leagueIds = ""

    for (favourite in favouriteLeagues) {
      leagueIds += String.format("%s,", favourite.getLeagueId())
    }

    // Drops the trailing commas; stays empty when nothing else is left
    var leagueIdStr = ""
    // Scans from the end for the last non-comma character and keeps everything up to and including
    // it.
    for (i in leagueIds.lastIndex downTo 0) {
      val c = leagueIds[i]

      if (c != ',') {
        leagueIdStr = leagueIds.substring(0, i + 1)
        break
      }
    }

    // A non-blank result means there was at least one league, so reading the first entry's sport
    // id stays in range; the sport name is left empty and the remove flag is set.
    if (leagueIdStr.isNotBlank()) {
      fetchUpcomingEvents(
          favouriteLeagues[0].getSportId(),
          "",
          leagueIdStr,
          0,
          true
      )
    }
  }

  /**
   * Maps 3, 12 and 24 to tabs 0, 1 and 2; any other value, such as 6, falls back to tab 0.
   */
  private fun hoursToTabIndex(hours: Int): Int {
    return when (hours) {
      3 -> 0
      12 -> 1
      24 -> 2
      else -> 0
    }
  }

  fun setOnHubFragmentListener(onHubFragmentListener: HubFragmentListener) {
    hubFragmentListener = onHubFragmentListener
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)

    // Reads the screen size from the activity again and rebinds every row, so items are laid out
    // for the new configuration.
    hubAdapter.setDisplayMode(AppUtils.getScreenSize(this.activity)[0])
    hubAdapter.notifyDataSetChanged()
  }

  override fun onDestroy() {
    // Destroys the presenter and stops the session timer observation started in setSessionActive
    // before the base class runs its own teardown.
    presenter.onDestroy()
    sessionTimerPresenter.hideView()
    sessionTimerPresenter.stopObserving()
    super.onDestroy()
  }

  override fun onMarketSelected(marketId: String, leagueIdStr: String, isLive: Boolean) {
    // Forwards a market selection from the sheet to requestPage.
    requestPage(marketId, leagueIdStr, isLive)
  }
//endregion
}
