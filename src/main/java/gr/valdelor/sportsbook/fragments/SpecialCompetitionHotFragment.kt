/*
 * Shows a special competition's hot page: a horizontal, snapping strip of bet-of-day ads, a list
 * of league blocks with markets, and a row of top banners. create stores a subdomain and relative
 * URL in the arguments, and onViewCreated passes them to a view model and fetches. Each emission
 * of hotObservable rebuilds the league adapter, refreshes the banners and stops the refresh
 * spinner. Bet-of-day items arrive separately, from the shared LiveBetAdsManager, which is
 * subscribed in becomeVisible and cleared in onDestroyView. Banner and ad clicks are routed to
 * navigation methods on the host MainActivity.
 */
package gr.valdelor.sportsbook.fragments

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.kaizengaming.betano.R
import common.activities.BaseBettingActivity
import common.adapters.BannerAdapter
import common.helpers.AppUtils
import common.helpers.ParamsCallback
import common.helpers.SessionManager
import common.helpers.SiteConfigManager
import common.image_processing.ImageLoader
import common.interfaces.SubcomponentProvider
import common.models.CommonSbCasinoConfiguration
import common.models.SbTopBannersDto
import common.views.TopBannersView
import gr.valdelor.sportsbook.activities.MainActivity
import gr.valdelor.sportsbook.adapters.BetAdListAdapter
import gr.valdelor.sportsbook.adapters.EventListAdapter
import gr.valdelor.sportsbook.adapters.LeagueEventsAdapter
import gr.valdelor.sportsbook.animations.ChangeAnimationsItemAnimator
import gr.valdelor.sportsbook.factories.LiveBetAdsManager
import gr.valdelor.sportsbook.helpers.BetOfDaySnapHelper
import gr.valdelor.sportsbook.helpers.NotificationActionHandler
import gr.valdelor.sportsbook.interfaces.IndexedTextListener
import gr.valdelor.sportsbook.interfaces.RemoteApi
import gr.valdelor.sportsbook.models.BetAdDto
import gr.valdelor.sportsbook.models.LeagueIdDto
import gr.valdelor.sportsbook.models.UnifiedOfferActionDto
import gr.valdelor.sportsbook.models.specialCompetition.SpecialCompetitionHotDto
import gr.valdelor.sportsbook.signalR.SignalRClient
import gr.valdelor.sportsbook.viewModels.BetOfDayViewModel
import gr.valdelor.sportsbook.viewModels.HotCompetitionViewModel
import gr.valdelor.sportsbook.viewModels.MarketViewModel
import gr.valdelor.sportsbook.viewModels.factories.HotCompetitionViewModelFactory
import javax.inject.Inject

/**
 * Implements IndexedTextListener so that team filter taps in the league list open a team page, and
 * BannerActionListener so that banner taps reach the onBannerActionType callbacks.
 */
class SpecialCompetitionHotFragment : SportsbookBaseFragment(), IndexedTextListener, BannerAdapter.BannerActionListener {

    /**
     * Kept so that items from LiveBetAdsManager can be pushed into the adapter the strip already
     * shows. It stays null until getBetOfDayAdapter first runs.
     */
    private var betOfDayAdapter: BetAdListAdapter? = null

    @Inject
    lateinit var networkServiceController: RemoteApi

    @Inject
    lateinit var imageUtils: ImageLoader

    @Inject
    lateinit var analyticsEngine: ParamsCallback

    @Inject
    lateinit var localConfiguration: SiteConfigManager

    /**
     * Assigned in onViewCreated. refreshHotData reads it only from the swipe listener, which can
     * fire only after the view exists.
     */
    private lateinit var hotViewModel: HotCompetitionViewModel
    private lateinit var teamsMarketsRecycler: RecyclerView
    private lateinit var betOfDayRecyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var bannersRecyclerAdapter: BannerAdapter
    /**
     * Built lazily by updateTopBanners, whose isInitialized check decides whether to build it.
     */
    private lateinit var topBannersView: TopBannersView

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (activity is SubcomponentProvider) {
            val provider = activity as SubcomponentProvider
            val subcomponent = provider.subcomponent
            subcomponent.inject(this)
        }
    }

    /**
     * Inflates the layout and wires both lists and pull-to-refresh. Content arrives later, through
     * the observer set in onViewCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_special_competition_hot, container, false)
        teamsMarketsRecycler = view.findViewById(R.id.rv_teams_markets)
        val betOfDayHolder = view.findViewById<ViewGroup>(R.id.fl_betofday_holder)
        swipeRefreshLayout = view.findViewById(R.id.srl_refresh)
        betOfDayRecyclerView = view.findViewById(R.id.vp_container)

        // allow the items to snap when scrolling
        val snapHelper = BetOfDaySnapHelper()
        snapHelper.attachToRecyclerView(betOfDayRecyclerView)

        teamsMarketsRecycler.layoutManager = LinearLayoutManager(context)
        // The bet-of-day strip scrolls sideways, with the snap helper attached above, and change
        // animations come from ChangeAnimationsItemAnimator.
        betOfDayRecyclerView.layoutManager = LinearLayoutManager(betOfDayRecyclerView.context, LinearLayoutManager.HORIZONTAL, false)
        betOfDayRecyclerView.itemAnimator = ChangeAnimationsItemAnimator(false)
        betOfDayRecyclerView.adapter = getBetOfDayAdapter()
        // The spinner is cleared only in bindTeamsMarkets, so it keeps spinning until the view
        // model emits again.
        swipeRefreshLayout.setOnRefreshListener { refreshHotData() }

        return view
    }

    /**
     * Reuses the stored adapter or builds one on the first call. On every call it then re-applies
     * the column width from the current screen width, sets a fresh action listener and stores the
     * adapter in betOfDayAdapter.
     */
    private fun getBetOfDayAdapter(): BetAdListAdapter {
        var adapter = betOfDayAdapter
        if (adapter == null) {
            // The context is cast to BaseBettingActivity, so the host must be one. The Handler is
            // bound to the main looper.
            adapter = BetAdListAdapter(context as BaseBettingActivity, imageUtils, analyticsEngine, Handler(Looper.getMainLooper()))
        }
        val screenSize = AppUtils.getScreenSize(activity)
        // The first entry of getScreenSize is used as the width, so the adapter's column width is
        // the full screen width.
        val screenWidth = screenSize[0]
        adapter.setColumnWidth(screenWidth)

        adapter.setActionListener(object : BetAdListAdapter.BetAdActionListener {
            override fun onActionClicked(unifiedOfferAction: UnifiedOfferActionDto, offerId: String) {
                (getActivity() as MainActivity).handleUnifiedOffer(unifiedOfferAction, offerId)
            }

            // Login opens only while the fragment is attached, because getActivity returns null
            // after detach.
            override fun onLoginRequired() {
                val activity = getActivity() as MainActivity?
                if (activity != null) {
                    activity.openLoginScreen()
                }
            }

            override fun onSelectionPicked(betOfDay: BetOfDayViewModel) {
                // A null isLiveNow counts as not live, so the event page is requested with isLive
                // false.
                requestPage(betOfDay.getBetOfDay().eventId, betOfDay.getBetOfDay().sportId, betOfDay.getBetOfDay().isLiveNow != null && betOfDay.getBetOfDay().isLiveNow!!)
            }

            override fun onLinkClicked(url: String) {
                // Links from ads follow the same routing as a banner with action type 5.
                onBannerActionType5(url)
            }

            override fun onCustomDataClicked(subKey: String) {
                // Virtual games open only when the fragment is attached and either virtuals or
                // instant games are enabled in the server config. Otherwise a not-available toast
                // is shown.
                if (getActivity() != null && (casinoConfiguration.isVirtualsEnabled || casinoConfiguration.isInstantGamesEnabled)) {
                    val activity = getActivity() as MainActivity?
                    if (activity != null) {
                        activity.openVirtualGame(subKey)
                    }
                } else {
                    AppUtils.showToastForApp(AppUtils.getString(R.string.virtuals___not_available))
                }
            }
        })
        betOfDayAdapter = adapter
        return adapter
    }

    /**
     * Read again on every access, so it reflects the server config at that moment. The cast throws
     * ClassCastException if the config is another type.
     */
    private val casinoConfiguration: CommonSbCasinoConfiguration
        private get() = localConfiguration.getServerConfig() as CommonSbCasinoConfiguration

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val hotViewModelFactory = HotCompetitionViewModelFactory(networkServiceController)
        // The view model is scoped to the fragment, so its last value outlives a view rebuild.
        // Observing with viewLifecycleOwner re-delivers that value to the new view.
        hotViewModel = ViewModelProvider(this, hotViewModelFactory).get(HotCompetitionViewModel::class.java)

        hotViewModel.hotObservable.observe(viewLifecycleOwner, Observer { hotDto -> bindTeamsMarkets(hotDto) })

        // Without arguments nothing is fetched and the page stays empty. create always sets both
        // keys, and a missing key falls back to an empty string.
        val arguments = getArguments()
        if (arguments != null) {
            val subdomain = arguments.getString("special_competition_subdomain", "")
            val relativeUrl = arguments.getString("special_competition_relative_url", "")
            hotViewModel.setDomain(subdomain, relativeUrl)
            hotViewModel.fetchHot(false)
        }
    }

    /**
     * Builds a new LeagueEventsAdapter for every emission instead of updating the old one, so the
     * list is rebound from scratch on each refresh.
     */
    private fun bindTeamsMarkets(hotDto: SpecialCompetitionHotDto) {
        val adapter = LeagueEventsAdapter(context, 7, imageUtils, analyticsEngine)
        adapter.setSelectionListener(object : EventListAdapter.OnMarketActionListener {
            override fun onMarketAction(selectionRowViewModel: MarketViewModel) {
                // Market taps open the selection sheet only when the host is MainActivity and
                // arguments exist. The sheet is given the competition subdomain.
                if (getActivity() !is MainActivity) return
                val arguments = getArguments()
                if (arguments != null) {
                    (getActivity() as MainActivity).showSelectionsSheet(
                        selectionRowViewModel,
                        arguments.getString("special_competition_subdomain", "")
                    )
                }
            }

            override fun onFilterChanged(tabIndex: Int, participantId: String) {
                // Team filter taps go through onIndexedText, which opens the team page.
                this@SpecialCompetitionHotFragment.onIndexedText(tabIndex, participantId)
            }
        })
        adapter.setBetSelectedListener { eventId: String, _: String, sportId: String, isLive: Boolean ->
            requestPage(eventId, sportId, isLive)
        }
        adapter.setMarketExpandListener { url: String -> getComponent().getSportsBookFlow().openWebView(url, "", true) }

        // The hot DTO's league blocks are wrapped in a new LeagueIdDto because the adapter takes
        // that type. Its other fields keep their defaults.
        val data = LeagueIdDto()
        data.leagueBlocks = hotDto.leagueBlocks
        adapter.setLeague(data, "FOOT")
        teamsMarketsRecycler.setAdapter(adapter)
        // Banners are refreshed before the spinner stops, so both change in the same pass.
        updateTopBanners(hotDto.getBanners())
        swipeRefreshLayout.setRefreshing(false)
    }

    /**
     * Builds or reuses the banner strip, then shows only the banners that match the current login
     * state. It hides the strip when the fragment is detached or the list is empty.
     */
    private fun updateTopBanners(list: List<SbTopBannersDto.SbTopBannerDto>) {
        val root = requireView()

        val banners = root.findViewById<FrameLayout>(R.id.top_banners_container)

        // The banner view and its adapter are built on the first bind for each fragment view;
        // later emissions from the view model reuse them and just replace the banner list.
        if (!::topBannersView.isInitialized || topBannersView.getRootView().parent !== banners) {
            // The banner height passed to the adapter is 160 run through AppUtils.toPx.
            val height = AppUtils.toPx(160)
            bannersRecyclerAdapter = BannerAdapter(height, imageUtils, this, analyticsEngine)

            topBannersView = TopBannersView(requireActivity(), layoutInflater, banners)
            topBannersView.setBackgroundResource(R.color.transparent)
            // The banner root is added to the container here, so the parent check above matches it
            // on later binds of the same view.
            banners.addView((topBannersView.getRootView()))
            topBannersView.setLayoutManagerAndAdapter(LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false), null, bannersRecyclerAdapter)
        }

        // Hiding keeps the view and adapter in place for the next emission.
        if (getActivity() == null || list.isEmpty()) {
            topBannersView.hideBanners()
            return
        }

        val screenSize = AppUtils.getScreenSize(activity)
        val screenWidth = screenSize[0]
        bannersRecyclerAdapter.setColumnWidth(screenWidth)

        topBannersView.showBanners()

        // loginStatus 0 shows a banner to everyone, 1 only when logged in, 2 only when logged out
        val finalBanners = ArrayList<SbTopBannersDto.SbTopBannerDto>()
        for (b in list) {
            // Worked example: for a logged-in user expectedStatus is 1, so banners with status 0
            // or 1 pass and banners with status 2 are dropped.
            val expectedStatus = if (SessionManager.getInstance().isLoggedIn) 1 else 2
            if (b.loginStatus == 0 || b.loginStatus == expectedStatus) {
                finalBanners.add(b)
            }
        }
        // If every banner is filtered out, the strip stays shown, because showBanners ran above,
        // but it has no items.
        bannersRecyclerAdapter.setBanners(finalBanners)
        bannersRecyclerAdapter.notifyDataSetChanged()
    }

    /**
     * Opens the team page for participantId within the competition subdomain, with tabIndex passed
     * as the tab. Nothing happens when arguments are missing.
     */
    override fun onIndexedText(tabIndex: Int, participantId: String) {
        val arguments = getArguments()
        if (arguments != null) {
            val navigation = getComponent().getSportsBookFlow()
            val subdomain = arguments.getString("special_competition_subdomain", "")
            navigation.openTeamPage(participantId, subdomain, tabIndex)
        }
    }

    private fun subscribeSpecialLeagueHot() {
        AppUtils.logEvent("SignalR", "Special League Hot Subscribe in fragment")
        SignalRClient.getInstance().addSpecialLeagueBetOfDay().ensureConnected()
    }

    private fun unsubscribeSpecialLeagueHot(hotsOnly: Boolean) {
        AppUtils.logEvent("SignalR", "Special League UnSubscribe")
        SignalRClient.getInstance().releaseLater(8, hotsOnly)
    }

    /**
     * Runs each time the page becomes visible: it resubscribes the SignalR feed and registers an
     * ads listener. becomeHidden releases only the feed, and the ads listener is cleared in
     * onDestroyView.
     */
    override fun becomeVisible() {
        super.becomeVisible()
        subscribeSpecialLeagueHot()
        LiveBetAdsManager.instance.subscribe(object : LiveBetAdsManager.OnLiveBetAdsListener {
            override fun onBetAdsChanged(betAds: List<BetAdDto>) {
                // An empty list hides the strip and leaves the adapter's previous items untouched.
                // A non-empty list shows the strip and hands the items to the adapter.
                if (betAds == null || betAds.isEmpty()) {
                    betOfDayRecyclerView.visibility = View.GONE
                } else {
                    betOfDayRecyclerView.visibility = View.VISIBLE
                    // If getBetOfDayAdapter has not run yet, betOfDayAdapter is null and the items
                    // are dropped.
                    betOfDayAdapter?.setItems(betAds)
                }
            }
        })
    }

    override fun becomeHidden() {
        super.becomeHidden()
        unsubscribeSpecialLeagueHot(true)
    }

    private fun refreshHotData() {
        hotViewModel.fetchHot(false)
    }

    /**
     * The ads listener is cleared before the view is destroyed, because its callback touches
     * betOfDayRecyclerView.
     */
    override fun onDestroyView() {
        LiveBetAdsManager.instance.clearListener()
        super.onDestroyView()
    }

    /**
     * Banner action types 1 to 4 do nothing on this page.
     */
    override fun onBannerActionType1(url: String?) {}

    override fun onBannerActionType2(url: String?) {}

    override fun onBannerActionType3(url: String?) {
    }

    override fun onBannerActionType4(propEvent: String?) {
    }

    /**
     * Routes a link by matching path fragments in this order: casino (only when available),
     * virtuals, fantasy, unified offers, then the notification handler. Example: "/casino/x" with
     * casino unavailable matches none of the later fragments and goes to the notification handler.
     * Any exception is logged and swallowed.
     */
    override fun onBannerActionType5(url: String) {
        try {
            if (url.contains("/casino") && casinoConfiguration.isCasinoAvailable()) {
                val activity = getActivity() as MainActivity?
                activity!!.openCasinoLobby()
                return
            }

            if (url.contains("/virtuals")) {
                // Virtuals open only when virtuals or instant games are enabled. Otherwise a
                // not-available toast is shown.
                if (!casinoConfiguration.isVirtualsEnabled && !casinoConfiguration.isInstantGamesEnabled) {
                    AppUtils.showToastForApp(AppUtils.getString(R.string.virtuals___not_available))
                } else {
                    getComponent().getSportsBookFlow().openGamesSection("")
                }
            } else {
                if (url.contains("/fantasy")) {
                    val activity = getActivity() as MainActivity?
                    activity!!.openFantasy()
                    return
                }

                if (url.contains("/unifiedOffers")) {
                    getComponent().getSportsBookFlow().openSportsPage("")
                } else {
                    NotificationActionHandler.handleAction(getActivity() as MainActivity?, url, 1100)
                }
            }
        } catch (e: Exception) {
            AppUtils.logDebug(e.message)
        }
    }

    /**
     * Null or blank text is ignored. Any other text is shown through the activity's
     * onErrorMessage.
     */
    override fun onBannerActionType6(url: String?) {
        if (url.isNullOrBlank()) return

        val activity = getActivity() as MainActivity?
        activity!!.onErrorMessage(url)
    }

    companion object {
        /**
         * Stores the subdomain and relative URL under the keys that onViewCreated, onIndexedText
         * and the market listener read back.
         */
        fun create(subDomain: String, relativeUrl: String) = SpecialCompetitionHotFragment().apply {
            val arg = Bundle()
            arg.putString("special_competition_subdomain", subDomain)
            arg.putString("special_competition_relative_url", relativeUrl)
            arguments = arg
        }
    }
}
