package common.views.virtuals

import android.app.Activity
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import com.kaizengaming.betano.R
import common.activities.BaseBettingActivity as CommonActivity
import common.dependencyinjection.ViewFactory
import common.helpers.AppUtils
import common.helpers.SuccessCallback
import common.image_processing.ImageLoader
import common.models.FooterDto
import common.operation.footer.FooterOperation
import common.views.common.BaseListenerView
import common.views.footer.FooterContract
import common.views.selfexclusion.interfaces.SelfExclusionView
import common.views.selfexclusion.viewmodels.SelfExclusionViewModel
import gr.valdelor.sportsbook.ViewIds
import gr.valdelor.sportsbook.adapters.InstantGamesAdapter
import gr.valdelor.sportsbook.adapters.VirtualsAdapter
import gr.valdelor.sportsbook.controllers.SportsbookApi
import gr.valdelor.sportsbook.helpers.SportIcons
import gr.valdelor.sportsbook.models.instantgames.InstantGameDto
import gr.valdelor.sportsbook.ui.widgets.BadgeTabLayout
import gr.valdelor.sportsbook.ui.widgets.LinearLayoutManagerWrapper
import gr.valdelor.sportsbook.viewModels.MarketViewModel

/**
 * View of the virtual sports screen.
 */
class VirtualsViewImpl(
    private val inflater: LayoutInflater,
    parentView: ViewGroup?,
    private val imageUtils: ImageLoader,
    private val selfExclusionViewModel: SelfExclusionViewModel?,
    private val selfExclusionListener: SelfExclusionView.ActionListener?,
    private val footerListener: FooterContract.LinkListener?
) : BaseListenerView<VirtualsView.Callback, Void?>(), VirtualsView {

    /**
     * The view is inflated without attaching it to the parent, which only supplies layout
     * parameters. Every view field below is looked up from this root, so it must stay declared
     * first: Kotlin runs property initializers in declaration order.
     */
    private val rootView = inflater.inflate(R.layout.fragment_virtuals, parentView, false)
    // Presenter

    private var presenter: VirtualsPresenter? = null

    // UI Components
    private val contentTabs = rootView.findViewById<BadgeTabLayout>(R.id.tl_content_tabs)
    /**
     * The refresh spinner is switched off in two places: by the first countdown tick that finds
     * menu items, and by setLoading(false).
     */
    private val refreshLayout = rootView.findViewById<SwipeRefreshLayout>(R.id.srl_refresh)
    /**
     * A Handler built with no arguments uses the looper of the thread that constructs this view.
     * The countdown ticks therefore run on that thread.
     */
    private val handler = Handler()
    private val loader: View = rootView.findViewById(R.id.loader)
    /**
     * A single listener instance is kept so that showEvent can remove the same object before
     * adding it again. Repeated calls then leave one registration, not several.
     */
    private val offsetListener = AppBarLayout.OnOffsetChangedListener { layout, i -> onAppBarOffsetChanged(layout, i) }

    // Markets
    private val sportsTabs = rootView.findViewById<BadgeTabLayout>(R.id.virtual_tabs)
    private val liveSportsList = rootView.findViewById<RecyclerView>(R.id.rv_live_sports)
    private val marketsAdapter: VirtualsAdapter


    // League & Event selectors

    private val leagueTabs = rootView.findViewById<BadgeTabLayout>(R.id.tl_league_tabs)
    private val stateText = rootView.findViewById<TextView>(R.id.tv_state)
    /**
     * Set to the first event in bindPresenter. showEventDetails then changes its fields in place
     * before redrawing the header.
     */
    private var currentEvent: EventViewModel? = null
    private val eventText: TextView = rootView.findViewById(R.id.tv_event)
    private val stateIcon: ImageView = rootView.findViewById(R.id.iv_state)
    private val statePulse: ImageView = rootView.findViewById(R.id.iv_state_pulse)

    //Instant games
    private val instantGamesAdapter: InstantGamesAdapter
    private val instantGamesList = rootView.findViewById<RecyclerView>(R.id.rv_instant_games)

    /**
     * Both adapters are built from the root view's context, so this block depends on rootView
     * already being initialized above it.
     */
    init {
        val viewFactory = ViewFactory(LayoutInflater.from(rootView.context))
        // A tapped instant game is reported to every registered listener through onSelected, with
        // its game code.
        instantGamesAdapter = InstantGamesAdapter(imageUtils, viewFactory, FooterOperation(SportsbookApi<FooterDto>()), object : InstantGamesAdapter.OnGameClickListener {
            override fun onGameClicked(gameCode: String) {
                for (listener in listeners) {
                    listener.onSelected(gameCode)
                }
            }
        })

        // Tapping a market row asks the presenter to select the event at that position. Until a
        // presenter is bound, the tap does nothing.
        marketsAdapter = VirtualsAdapter(rootView.context, VirtualsAdapter.ItemPositionListener { position ->
            presenter?.selectEvent(position)
        }, ViewFactory(LayoutInflater.from(rootView.context)), FooterOperation(SportsbookApi<FooterDto>()), imageUtils, selfExclusionViewModel, selfExclusionListener, footerListener)
    }

    override fun getRootView() : View{
        return rootView
    }

    /**
     * The countdown is stopped first so no tick touches the tabs while the markets are torn down.
     * The stream view is destroyed and the items are emptied before the list is redrawn.
     */
    private fun clearMarkets() {
        handler.removeCallbacks(countdownTask)
        marketsAdapter.destroyStreamView()
        marketsAdapter.clearItems()
        marketsAdapter.notifyDataSetChanged()
    }

    /**
     * The adapter change is posted to the UI thread. The cast requires the root view's context to
     * be a CommonActivity.
     */
    override fun setRefreshEnabled(isEnabled: Boolean) {
        (rootView.context as CommonActivity).runOnUiThread { marketsAdapter.removeTopSelection(isEnabled) }
    }

    //region Content

    private fun setupContentTabs() {
        // Clearing first leaves exactly one listener, even if setup runs more than once.
        contentTabs.clearOnTabSelectedListeners()
        contentTabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Selecting the tab that already matches the presenter's section does nothing.
                // This covers the selection made by showTabs, so the current section is not
                // reloaded.
                if (tab?.position == presenter?.sectionType) return
                rootView.findViewById<ConstraintLayout>(ViewIds.header_layout).visibility = if (tab?.position == 0) View.VISIBLE else View.GONE
                // The minimum height is set after 500 ms, once the header's visibility change has
                // been laid out. On the first tab it equals the header height; on any other tab it
                // is 0, so the toolbar can fully collapse.
                rootView.findViewById<CollapsingToolbarLayout>(ViewIds.collapsing_toolbar).postDelayed({
                    rootView.findViewById<CollapsingToolbarLayout>(ViewIds.collapsing_toolbar).minimumHeight = if (tab?.position == 0) rootView.findViewById<ConstraintLayout>(ViewIds.header_layout).height else 0
                }, 500)
                presenter?.setSection(tab!!.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
    }

    //endregion

    //region Counters

    private fun startCountdown() {
        // Removing before posting keeps a single chain of ticks. Without it, two calls would run
        // two chains, and each item would lose two seconds per real second.
        handler.removeCallbacks(countdownTask)
        handler.post(countdownTask)
    }

    // Counts down the time left on each sport tab once per second
    private val countdownTask: Runnable = object : Runnable {
        override fun run() {
            // The tab count is read once per tick. The loop also stops early when the presenter's
            // menu list is shorter than the tabs.
            val tabCount = sportsTabs.tabCount
            if (tabCount > 0) {
                var index = 0
                do {
                    try {
                        // Breaking out only ends this tick. The task is still rescheduled below,
                        // so the countdown resumes once a presenter is bound.
                        if (presenter == null) break
                        // If the menu list is null, this throws a NullPointerException. It is
                        // caught and logged below, and the loop moves to the next index.
                        val size = presenter?.menuItems?.size!!
                        if (index >= size) break
                        if (refreshLayout.isRefreshing) refreshLayout.isRefreshing = false
                        val item = presenter!!.menuItems!![index]
                        val tabTimeLeft = sportsTabs.getTabAt(index)?.customView?.findViewById<View>(R.id.tv_tab_time_left) as? TextView
                        val tabLiveIcon = sportsTabs.getTabAt(index)?.customView?.findViewById<View>(R.id.iv_live) as? ImageView
                        // Every tick removes one second. For example, an item at 90 shows 89 after
                        // the next tick.
                        item.timeRemaining = item.timeRemaining - 1
                        // An item that will go live swaps its timer for the live icon once its
                        // time reaches 0. Any other item keeps showing its countdown text, which
                        // is "-" at 0 or below.
                        if (item.willGoLive) {
                            if (item.timeRemaining > 0) {
                                setCountdownText(tabTimeLeft, tabLiveIcon, item.timeRemaining)
                            } else {
                                tabTimeLeft?.visibility = View.GONE
                                tabLiveIcon?.visibility = View.VISIBLE
                            }
                        } else {
                            setCountdownText(tabTimeLeft, tabLiveIcon, item.timeRemaining)
                        }
                    } catch (e: IllegalStateException) {
                        AppUtils.logException(e)
                    } catch (e: NullPointerException) {
                        AppUtils.logException(e)
                    }
                } while (++index < tabCount)
            }

            // The task re-posts itself every second. It stops only when startCountdown or
            // clearMarkets removes it from the handler.
            handler.postDelayed(this, 1000)
        }

        private fun setCountdownText(tabTimeLeft: TextView?, tabLiveIcon: ImageView?, time: Int) {
            tabTimeLeft?.visibility = View.VISIBLE
            tabLiveIcon?.visibility = View.GONE
            // Seconds are converted to milliseconds as a Long before formatting: 75 becomes 75000.
            tabTimeLeft?.text = if (time > 0) AppUtils.formatTimestamp(time * 1000L, "-mm:ss") else "-"
        }
    }

    /**
     * The adapter gets the presenter's stream, event, market and footer data in one call. isRacing
     * and selectedIndex are forced non-null, so a presenter must be bound before this runs.
     */
    private fun updateState() {
        marketsAdapter.setData(
            presenter?.streamUrl,
            presenter?.isRacing!!,
            presenter?.silkGroup,
            presenter?.events,
            presenter?.currentEvent?.getMarkets(),
            presenter?.selectedIndex!!,
            presenter?.footerTitle,
            presenter?.footerContent)

        // League tabs are shown only for a live group that has event items; otherwise they are
        // hidden.
        if (presenter?.isLiveGroup!!) {
            val items = presenter?.virtualEventItems
            if (items.isNullOrEmpty()) {
                leagueTabs.visibility = View.GONE
            } else {
                leagueTabs.visibility = View.VISIBLE
                // Removing the listener first means that adding or removing tabs below cannot
                // reach the presenter. The listener is attached again once the rebuild is done.
                leagueTabs.clearOnTabSelectedListeners()
                val virtualEventItems = presenter?.virtualEventItems
                // With more than three items the tabs scroll: four items scroll, three stay fixed.
                leagueTabs.tabMode = if (virtualEventItems!!.size > 3) TabLayout.MODE_SCROLLABLE else TabLayout.MODE_FIXED

                // Ensure that tabs are available
                if (leagueTabs.tabCount < virtualEventItems.size) {
                    for (index in leagueTabs.tabCount until virtualEventItems.size) {
                        leagueTabs.addTab(leagueTabs.newTab(), false)
                    }
                } else if (leagueTabs.tabCount > virtualEventItems.size) {
                    for (index in leagueTabs.tabCount - 1 downTo virtualEventItems.size) {
                        leagueTabs.removeTabAt(index)
                    }
                }
                // Old builders are dropped before each tab is described again with its name.
                // isFlag decides whether the live marker is shown.
                leagueTabs.clearBuilders()
                leagueTabs.resetBuilders()
                for (index in 0 until leagueTabs.tabCount) {
                    val item = virtualEventItems[index]
                    val builder = leagueTabs.newTab(index, R.layout.tab_badge_right_of_text).setTitle(item?.name)
                    if (item?.isFlag!!)
                        builder.showVirtualLive().hideBadge().apply()
                    else
                        builder.hideVirtualLive().hideBadge().apply()
                }

                setupLeagueTabs()
                // With the listener attached, selecting the presenter's index reports it back
                // through setSportEventIndex. A tab that is already selected counts as reselected,
                // which does nothing.
                leagueTabs.getTabAt(presenter?.sportEventIndex!!)!!.select()
            }
        } else {
            leagueTabs.visibility = View.GONE
        }
        // The header redraws from currentEvent. Markets are redrawn after the league tabs are
        // settled.
        updateEventInfo(currentEvent)
        marketsAdapter.notifyDataSetChanged()
    }

    /**
     * Changing league stops live updates and destroys the stream view before the presenter
     * switches to the new event index.
     */
    private fun setupLeagueTabs() {
        leagueTabs.clearOnTabSelectedListeners()
        leagueTabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                presenter?.stopLiveUpdates()
                marketsAdapter.destroyStreamView()
                presenter?.setSportEventIndex(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    //endregion

    //region Progress

    private fun updateLoading(isLoading: Boolean) {
        // A show request always applies. A hide request applies only while the loader is not
        // already gone.
        if (isLoading || loader.visibility != View.GONE) {
            setLoading(isLoading)
        }
    }

    /**
     * Hiding the loader also ends any pull-to-refresh spinner, so the two indicators never stay on
     * after loading ends.
     */
    override fun setLoading(isLoading: Boolean) {
        if (!isLoading && refreshLayout.isRefreshing) refreshLayout.isRefreshing = false
        loader.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    //endregion

    //region Filters

    /**
     * Shows the given menu items as the tabs of the sports selector.
     */
    override fun showFilters(tabs: List<VirtualsPresenter.SportMenuItem>) {
        // A copy is taken before posting, so the caller changing its list afterwards does not
        // change what the tabs show.
        val tabsCopy = tabs.toMutableList()
        (rootView.context as Activity).runOnUiThread {
            updateSportsTabs(tabsCopy)
        }
    }

    private fun setupSportsSelector() {
        // Selecting the tab at the presenter's current menu index is ignored. Any other selection
        // stops live updates and destroys the stream before the presenter switches sport.
        sportsTabs.clearOnTabSelectedListeners()
        sportsTabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab?.position == presenter?.menuIndex) return
                marketsAdapter.destroyStreamView()
                presenter?.stopLiveUpdates()
                presenter?.selectMenuItem(tab!!.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
    }

    /**
     * Updates the sport tabs to match the given items and restarts the countdown.
     */
    private fun updateSportsTabs(tabsCopy: MutableList<VirtualsPresenter.SportMenuItem>) {
        /* Iterate the tabs and make a tab for each item. */
        if (tabsCopy.size > sportsTabs.tabCount && sportsTabs.tabCount < tabsCopy.size) {
            // Tabs are added unselected or removed from the end until their count equals the
            // items. Indexing the copy by tab position below then stays in range.
            for (index in sportsTabs.tabCount until tabsCopy.size) {
                sportsTabs.addTab(sportsTabs.newTab(), false)
            }
        } else if (tabsCopy.size < sportsTabs.tabCount) {
            for (index in sportsTabs.tabCount - 1 downTo tabsCopy.size) {
                sportsTabs.removeTabAt(index)
            }
        }
        if (sportsTabs.tabCount > 0) {
            for (position in 0 until sportsTabs.tabCount) {
                val item = tabsCopy[position]
                // Each tab is redrawn with its sport icon and name, with the badge and live marker
                // hidden. The countdown later fills in its time-left text.
                sportsTabs.newTab(position, R.layout.tab_virtuals_item_dark)
                    .setIcon(SportIcons.getInstance().getSportIcon(item.sportId))
                    .setTitle(item.sportName)
                    .hideBadge()
                    .hideVirtualLive()
                    .apply()
            }
        }

        // The countdown restarts from the new tab set, with one chain of ticks.
        startCountdown()
    }

    /**
     * Switches between the virtual sports content and the instant games list.
     * @param visible true to show the virtual sports content.
     */
    private fun setContentVisible(visible: Boolean) {
        // The two modes are exclusive: the sports tabs, league tabs, header and markets list show
        // together, or the instant games list shows alone.
        if (visible) {
            sportsTabs.visibility = View.VISIBLE
            liveSportsList.visibility = View.VISIBLE
            leagueTabs.visibility = View.VISIBLE
            rootView.findViewById<ConstraintLayout>(ViewIds.header_layout).visibility=View.VISIBLE
            instantGamesList.visibility = View.GONE
        } else {
            sportsTabs.visibility = View.GONE
            leagueTabs.visibility = View.GONE
            liveSportsList.visibility = View.GONE
            rootView.findViewById<ConstraintLayout>(ViewIds.header_layout).visibility=View.GONE
            instantGamesList.visibility = View.VISIBLE
        }
    }

    //endregion

    //region VirtualsView

    override fun hideLoading() {
        // Shows the loader, then attaches the tab listeners, the refresh action, the adapters and
        // the layout managers.
        updateLoading(true)
        setupSportsSelector()
        setupLeagueTabs()
        setupContentTabs()
        // Pull-to-refresh stops live updates before the presenter fetches the current section
        // again.
        refreshLayout.setOnRefreshListener {
            presenter?.stopLiveUpdates()
            presenter?.fetchSectionContent()
        }

        // Exceptions reported by the layout manager wrapper are logged rather than thrown.
        val layoutManager = LinearLayoutManagerWrapper(liveSportsList.context, object : SuccessCallback<Exception>() {
            override fun accept(exception: Exception) {
                AppUtils.logException(exception)
            }
        })
        liveSportsList.layoutManager = layoutManager
        liveSportsList.adapter = marketsAdapter
        instantGamesList.adapter = instantGamesAdapter

        val instantGamesLayoutManager = GridLayoutManager(liveSportsList.context, 2)
        // A two-column grid. Game items take one column, and every other item type spans both. A
        // banner therefore fills a row, and games sit two per row.
        instantGamesLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (instantGamesAdapter.getItemViewType(position) == instantGamesAdapter.gameViewType) {
                    1
                } else {
                    2
                }
            }
        }
        instantGamesList.layoutManager = instantGamesLayoutManager
    }

    /**
     * Hides the content tabs and the whole app bar. showTabs makes the app bar visible again.
     */
    override fun showError() {
        contentTabs.visibility = View.GONE
        rootView.findViewById<AppBarLayout>(ViewIds.app_bar).visibility=View.GONE
    }

    /**
     * Shows the connectivity error string as a short toast.
     */
    override fun showEmpty() {
        Toast.makeText(rootView.context, R.string.generic___error_connectivity, Toast.LENGTH_SHORT).show()
    }

    /**
     * Binding is posted to the UI thread. The offset listener is removed and then added, so it is
     * registered once, however often events are shown.
     */
    override fun showEvent(presenter: VirtualsPresenter?) {
        (rootView.context as Activity).runOnUiThread { bindPresenter(presenter) }
        rootView.findViewById<AppBarLayout>(ViewIds.app_bar).removeOnOffsetChangedListener(offsetListener)
        rootView.findViewById<AppBarLayout>(ViewIds.app_bar).addOnOffsetChangedListener(offsetListener)
    }

    /**
     * Every listener gets the URL and the game name.
     */
    override fun showMessage(url:String,gameName:String) {
        for (listener in listeners) {
            listener.onPairSelected(url, gameName)
        }

    }

    override fun showInstantGames(
        presenter: VirtualsPresenter?,
        bannerTitle: String,
        games: List<InstantGameDto>,
        disclaimer: String,
        title: String
    ) {
        // A presenter passed in here is adopted only if none is bound yet. An existing binding is
        // never replaced.
        if (presenter != null && this.presenter == null) this.presenter = presenter
        instantGamesAdapter.clear()
        instantGamesAdapter.setContent(bannerTitle, games, disclaimer, title)
    }

    /**
     * An empty list hides the content tabs and returns, leaving the app bar as it was.
     */
    override fun showTabs(contents: MutableList<String>, selectedIndex: Int) {
        if (contents.isEmpty()) {
            contentTabs.visibility = View.GONE
            return
        }
        rootView.findViewById<AppBarLayout>(ViewIds.app_bar).visibility = View.VISIBLE
        contentTabs.visibility = View.VISIBLE
        // Tabs are rebuilt from scratch. Adding the tab at selectedIndex with selection true may
        // call the content listener, whose section guard skips the reload.
        if (contentTabs.tabCount > 0) {
            contentTabs.clearBuilders()
            contentTabs.removeAllTabs()
        }
        contents.forEachIndexed { index, s ->
            contentTabs.addTab(contentTabs.newTab(), index == selectedIndex)
            contentTabs.newTab(index, R.layout.tab_virtuals_content).setTitle(s).hideBadge().hideBadge().apply()
        }
        // Unlike a tab change, this reads the header height immediately, without waiting 500 ms.
        rootView.findViewById<CollapsingToolbarLayout>(ViewIds.collapsing_toolbar).minimumHeight = if (selectedIndex == 0) rootView.findViewById<ConstraintLayout>(ViewIds.header_layout).height else 0
    }

    /**
     * Change animations are turned on or off before the new selections are applied. The item
     * animator must be a SimpleItemAnimator for this cast.
     */
    override fun showMarkets(markets: MutableList<MarketViewModel>, selectedIndex: Int, isAnimated: Boolean) {
        (rootView.context as CommonActivity).runOnUiThread {
            (liveSportsList.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = isAnimated
            marketsAdapter.updateSelections(markets, selectedIndex)
        }
    }

    override fun showEvents(items: MutableList<EventViewModel>?) {
        (rootView.context as CommonActivity).runOnUiThread { marketsAdapter.appendSelections(items) }
    }

    /**
     * Hiding the filters clears the markets, which also stops the countdown. Showing them clears
     * the instant games. Either way, the content mode switches afterwards.
     */
    override fun setFilterVisible(isVisible: Boolean) {
        if (!isVisible)
            clearMarkets() else
            instantGamesAdapter.clear()
        setContentVisible(isVisible)
    }

    /**
     * When the bet slip opens, the markets are cleared and the countdown stops.
     */
    override fun setBetSlipVisible(isVisible: Boolean) {
        if (isVisible) {
            clearMarkets()
        }
    }

    /**
     * Updates the current event in place and redraws its header. Arguments go to notifyMarketFlags
     * by position, so isLiveDefaultMarket arrives as its willGoLive and isSecondaryLive as its
     * isLiveDefaultMarket.
     */
    override fun showEventDetails(isLive: Boolean, startTime: Long, participantOne: String, secondParticipant: String?, isLiveDefaultMarket: Boolean, isSecondaryLive: Boolean) {
        currentEvent?.liveNow = isLive
        currentEvent?.startTime = startTime
        currentEvent?.firstParticipant = participantOne
        // A missing or empty second participant is stored as "".
        currentEvent?.secondParticipant = if (!AppUtils.isNonEmptyString(secondParticipant)) "" else secondParticipant
        updateEventInfo(currentEvent)
        notifyMarketFlags(isLive,isLiveDefaultMarket,isSecondaryLive)
    }

    /**
     * Three states are drawn. A live event that will go live is a live betting event. A live event
     * that will not is a running event. Any other event is upcoming, with a racing variant of the
     * text.
     */
    private fun updateEventInfo(vm: EventViewModel?) {
        (rootView?.context as Activity).runOnUiThread {
            val event = vm?.event
            if (vm == null || event == null) return@runOnUiThread
            // The pulse scales to 70% around its centre over 800 ms, then reverses, and repeats
            // forever.
            val anim = ScaleAnimation(1f, 0.7f, 1f, 0.7f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
                duration = 800L
                repeatMode = Animation.REVERSE
                repeatCount = Animation.INFINITE
            }
            if (vm.liveNow) {
                if (event.willGoLive()) {
                    stateText.setTextColor(AppUtils.getColor(R.color.saffron))
                    statePulse.setImageDrawable(AppUtils.getDrawable(R.drawable.bg_live_betting_event_pulse))
                    stateIcon.setImageDrawable(AppUtils.getDrawable(R.drawable.bg_live_betting_event))
                    stateText.setText(R.string.virtuals___live_betting_event)
                } else {
                    stateText.setTextColor(AppUtils.getColor(R.color.jungleGreen))
                    statePulse.setImageDrawable(AppUtils.getDrawable(R.drawable.bg_running_event_pulse))
                    stateIcon.setImageDrawable(AppUtils.getDrawable(R.drawable.bg_running_event))
                    stateText.setText(R.string.virtuals___running_event)
                }
            } else {
                stateText.setTextColor(AppUtils.getColor(R.color.moon))
                statePulse.setImageDrawable(AppUtils.getDrawable(R.drawable.bg_upcoming_event_pulse))
                stateIcon.setImageDrawable(AppUtils.getDrawable(R.drawable.bg_upcoming_event))
                stateText.setText(if (presenter?.isRacing!!) R.string.virtuals___upcoming_event_racing else R.string.virtuals___upcoming_event)
            }
            statePulse.animation = anim
            anim.start()

            // Racing shows the start time and the first participant only, as "time | A". Otherwise
            // both appear as "time | A-B".
            if (!(presenter?.isRacing!!)) {
                eventText.text = "%s | %s-%s".format(AppUtils.formatTimestamp(vm.startTime, "HH:mm"), vm.firstParticipant, vm.secondParticipant)
            } else {
                eventText.text = "%s | %s".format(AppUtils.formatTimestamp(vm.startTime, "HH:mm"), vm.firstParticipant)
            }
        }
    }

    /**
     * Binding order: store the presenter, hide the loader, take the first event, rebuild the sport
     * tabs, and push the state. Then set the header height after 500 ms and select the sport tab.
     */
    private fun bindPresenter(presenter: VirtualsPresenter?) {
        this.presenter = presenter
        updateLoading(false)
        // If the events list is present, it must have at least one element.
        currentEvent = presenter?.events?.get(0)
        // This already runs on the UI thread, so showFilters updates the tabs immediately. The tab
        // at menuIndex therefore exists by the selection below.
        presenter?.menuItems?.let { showFilters(it) }
        updateState()
        rootView.findViewById<CollapsingToolbarLayout>(ViewIds.collapsing_toolbar).postDelayed({
            rootView.findViewById<CollapsingToolbarLayout>(ViewIds.collapsing_toolbar).minimumHeight=rootView.findViewById<ConstraintLayout>(ViewIds.header_layout).height
        }, 500)
        // Selects the tab at menuIndex when none is selected yet, or when the selection differs.
        // The listener's menuIndex guard then keeps this from calling the presenter again.
        if ((sportsTabs.selectedTabPosition == -1 && sportsTabs.tabCount > 0) || presenter?.menuIndex != sportsTabs.selectedTabPosition) {
            sportsTabs.getTabAt(presenter?.menuIndex!!)?.select()
        }
    }

    //endregion

    private fun notifyMarketFlags(liveNow: Boolean, willGoLive: Boolean, isLiveDefaultMarket: Boolean) {
        (rootView.context as CommonActivity).runOnUiThread { marketsAdapter.updateLiveState(liveNow, willGoLive, isLiveDefaultMarket) }
    }

    /**
     * Overlay opacity follows how far the app bar has collapsed. An offset of 0 gives 0, and -150
     * out of a 300 range gives 0.5.
     */
    private fun onAppBarOffsetChanged(appBarLayout: AppBarLayout, i: Int) {
        rootView.findViewById<View>(ViewIds.overlay).alpha = Math.abs((i.toFloat() / appBarLayout.totalScrollRange))
    }
}
