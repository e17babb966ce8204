/*
 * Shows the home screen as one RecyclerView list built from a flat list of typed rows: a
 * bet-of-day carousel, a winners banner, headers with tabs for top events and enhanced odds
 * followed by their event rows, and a legal footer. setContent stores the new HomeDto, rebuilds
 * the rows in a fixed order and redraws everything, and getItemViewType, onCreateViewHolder and
 * onBindViewHolder all read that same row list. The row holders report back through
 * MissionActionListener: the carousel saves its page index in scrollPosition, which it reads again
 * when it is bound next, and choosing a tab on a header makes updateEventsForCategory swap that
 * group's event rows in place. Clicks leave the adapter through the optional HomeAdapterListener.
 */
package gr.valdelor.sportsbook.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.kaizengaming.betano.R
import common.activities.BaseBettingActivity
import common.adapters.TypedItemAdapter
import common.dependencyinjection.ViewFactory
import common.helpers.AppUtils
import common.helpers.ParamsCallback
import common.helpers.SessionManager
import common.image_processing.ImageLoader
import common.operation.footer.FooterOperation
import common.viewholders.FooterViewHolder
import common.views.footer.FooterContract
import common.views.selfexclusion.interfaces.SelfExclusionView
import common.views.selfexclusion.viewmodels.SelfExclusionViewModel
import gr.valdelor.sportsbook.helpers.MultibetState
import gr.valdelor.sportsbook.helpers.BetOfDaySnapHelper
import gr.valdelor.sportsbook.models.BetAdDto
import gr.valdelor.sportsbook.models.HomeDto
import gr.valdelor.sportsbook.models.UnifiedOfferActionDto
import gr.valdelor.sportsbook.ui.widgets.BadgeTabLayout
import gr.valdelor.sportsbook.viewModels.BetOfDayViewModel
import gr.valdelor.sportsbook.viewModels.EventViewModel
import gr.valdelor.sportsbook.viewModels.NavEventsViewModel
import gr.valdelor.sportsbook.viewholders.events.EventViewHolder

/**
 * Adapter for the home list; it also serves as the MissionActionListener passed to its own
 * carousel and header holders.
 */
open class HomeAdapter(
    private val activity: BaseBettingActivity,
    private val _viewFactory: ViewFactory,
    private val _fetchFooterDataOperation: FooterOperation,
    private val imageUtils: ImageLoader,
    private val analyticsEngine: ParamsCallback,
    private val _selfExclusionViewModel: SelfExclusionViewModel,
    private val _selfExclusionViewInterfaceListener: SelfExclusionView.ActionListener,
    private val _footerArticlesInterfaceListener: FooterContract.LinkListener
) : EventListAdapter(activity, _viewFactory, _fetchFooterDataOperation), MissionActionListener {

    /**
     * One row of the list; type is one of the view-type constants below, and payload is the view
     * model the bind step casts for header and event rows (null for the others).
     */
    inner class HomeItem(type: Int = -1, val payload: Any? = null) : TypedItemAdapter.TypedItem(type)

    /**
     * Row order for the whole list, filled only by rebuildItems and edited in place by
     * updateEventsForCategory.
     */
    private val items: MutableList<HomeItem> = mutableListOf()
    /**
     * Ads for the carousel; an empty list means no carousel row is added.
     */
    private var adsOfDay: List<BetAdDto> = ArrayList()

    private var topEventsModel: NavEventsViewModel? = null
    private var enhancedOddsModel: NavEventsViewModel? = null

    /**
     * Cached inner adapter for the carousel, cleared by setContent so the next bind builds a new
     * one.
     */
    private var betOfDayAdapter: BetAdListAdapter? = null

    /**
     * Last carousel page reported by the scroll listener, reused to restore the page when the
     * carousel row is bound again.
     */
    private var scrollPosition = 0

    // Forward the base adapter's callbacks to the home listener and hand the dependencies to the base adapter
    init {
        // The second callback argument is dropped; only event id, sport id and live flag reach the
        // home listener. The lambda reads listener when it runs, so it can be set after
        // construction.
        betSelectedListener = EventListAdapter.OnBetSelectedListener { eventId, _, sportId, isLive ->
            listener?.onLiveEventClicked(eventId, sportId, isLive)
        }
        marketExpandListener = EventListAdapter.OnMarketExpandListener { url ->
            listener?.onUrlClicked(url)
        }
        injector = _viewFactory
        footerOperation = _fetchFooterDataOperation
        selfExclusionViewModel = _selfExclusionViewModel
        selfExclusionListener = _selfExclusionViewInterfaceListener
        footerCallback = _footerArticlesInterfaceListener
    }

    /**
     * The banner row appears only while the MultibetState singleton reports multibet as enabled,
     * checked at rebuild time.
     */
    private fun addWinnersHeaderItem() {
        if (MultibetState.getInstance().isMultibetEnabled) {
            items.add(HomeItem(WINNERS_HEADER))
        }
    }

    private fun addBetOfDayItem() {
        if (adsOfDay.isNotEmpty()) {
            items.add(HomeItem(ADS_OF_DAY))
        }
    }

    private fun addFooterItem() {
        items.add(HomeItem(FOOTER))
    }

    /**
     * Adds a header row carrying the whole group model, then one row per event of that group; a
     * null model adds nothing.
     */
    private fun addTopEventsItems() {
        topEventsModel?.let {
            items.add(HomeItem(CATEGORIZED_MARKET_HEADER, payload = it))
            for (vm in it.eventItems) {
                items.add(HomeItem(EVENT, payload = vm))
            }
        }
    }

    private fun addEnhancedOddsItems() {
        enhancedOddsModel?.let {
            items.add(HomeItem(CATEGORIZED_MARKET_HEADER, payload = it))
            for (vm in it.eventItems) {
                items.add(HomeItem(EVENT, payload = vm))
            }
        }
    }

    /**
     * Replaces all content and redraws the whole list. The order matters: the cached carousel
     * adapter is dropped and the models are rebuilt before rebuildItems reads them.
     */
    fun setContent(content: HomeDto) {
        betOfDayAdapter = null

        // A missing ads list becomes empty, so addBetOfDayItem then skips the carousel row.
        adsOfDay = content.adsOfDay ?: ArrayList()

        topEventsModel = content.topEvents?.let { 
            NavEventsViewModel(EVENT_GROUP_TOP_EVENTS, it) 
        }
        enhancedOddsModel = content.enhancedOdds?.let { 
            NavEventsViewModel(EVENT_GROUP_ENHANCED_ODDS, it) 
        }

        rebuildItems()
        notifyDataSetChanged()
    }

    /**
     * Reuses the cached carousel adapter when there is one, and sets its column width to the first
     * value of AppUtils.getScreenSize on every call.
     */
    private fun getOrCreateBetOfDayAdapter(): BetAdListAdapter {
        var adapter = betOfDayAdapter
        if (adapter == null) {
            adapter = BetAdListAdapter(activity, imageUtils, analyticsEngine)
        }
        adapter.setColumnWidth(AppUtils.getScreenSize(activity)[0])
        betOfDayAdapter = adapter
        return adapter
    }

    /**
     * Row order is always carousel, banner, top events, enhanced odds, footer. Each optional block
     * is left out on its own, so with no ads and multibet off the list starts with the top events
     * header.
     */
    private fun rebuildItems() {
        items.clear()
        addBetOfDayItem()
        addWinnersHeaderItem()
        addTopEventsItems()
        addEnhancedOddsItems()
        addFooterItem()
    }

    /**
     * Does nothing until the SessionManager singleton is ready. It refreshes the group
     * subscriptions and redraws, but leaves the row list as it is.
     */
    fun refreshIfEnabled() {
        if (SessionManager.getInstance().isReady()) {
            topEventsModel?.refreshAllSubscriptions()
            enhancedOddsModel?.refreshAllSubscriptions()
            notifyDataSetChanged()
        }
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Unknown view types throw, so any new type constant needs a branch here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ADS_OF_DAY -> onCreateAdsOfDayViewHolder(parent)
            EVENT -> onCreateEventViewHolder(parent)
            FOOTER -> onCreateFooterViewHolder(parent)
            CATEGORIZED_MARKET_HEADER -> onCreateCategorizedMarketViewHolder(parent)
            WINNERS_HEADER -> onCreateWinnersViewHolder(parent)
            else -> throw RuntimeException("Unhandled case in onCreateViewHolder")
        }
    }

    /**
     * Dispatch goes by holder class rather than by row type, and a holder that matches no branch
     * is left unbound. The payload casts fail if a header row carries anything other than a
     * NavEventsViewModel or an event row anything other than an EventViewModel.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is BetOfDayViewHolder -> onBindAdsOfDayViewHolder(holder)
            is MentorViewHolder -> onBindMentorViewHolder(holder)
            is CategorizedMarketViewHolder -> onBindCategorizedMarketViewHolder(holder, items[position].payload as NavEventsViewModel)
            is EventViewHolder -> onBindEventViewHolder(holder, items[position].payload as EventViewModel)
            is FooterViewHolder -> onBindFooterViewHolder(holder)
        }
    }

    private fun onBindAdsOfDayViewHolder(holder: BetOfDayViewHolder) {
        holder.bind(adsOfDay, getOrCreateBetOfDayAdapter(), scrollPosition)
    }

    /**
     * Footer loading starts on each bind and is stopped in onViewDetachedFromWindow.
     */
    private fun onBindFooterViewHolder(holder: FooterViewHolder) {
        holder.loadFooter()
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is FooterViewHolder) {
            holder.stop()
        }
    }

    private var listener: HomeAdapterListener? = null

    fun setListener(listener: HomeAdapterListener?) {
        this.listener = listener
    }

    /**
     * Built from the fields the init block passed to the base class. isPanicButtonVisible is read
     * once here, so a recycled footer holder keeps the value it got when it was created.
     */
    private fun onCreateFooterViewHolder(parent: ViewGroup): FooterViewHolder {
        val legalView = injector.createLegalView(parent, imageUtils, selfExclusionViewModel)
        return FooterViewHolder(
            legalView,
            footer,
            footerOperation,
            isPanicButtonVisible(),
            selfExclusionListener,
            footerCallback
        )
    }

    private fun onCreateCategorizedMarketViewHolder(parent: ViewGroup): CategorizedMarketViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.hot_events_generic_holder, parent, false)
        // Passing this as the listener sends tab changes back to onMissionHistoryClick.
        return CategorizedMarketViewHolder(view, this)
    }

    private fun onCreateAdsOfDayViewHolder(parent: ViewGroup): BetOfDayViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.betofday_container, parent, false)
        return BetOfDayViewHolder(view, this)
    }

    private fun onCreateEventViewHolder(parent: ViewGroup): EventViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_regular_event, parent, false)
        return EventViewHolder(this, view)
    }

    private fun onBindCategorizedMarketViewHolder(holder: CategorizedMarketViewHolder, categorizedMarketViewModel: NavEventsViewModel) =
        holder.bind(categorizedMarketViewModel)

    /**
     * Despite its name, this receives the carousel page index from BetOfDayViewHolder when
     * scrolling stops.
     */
    override fun onMissionHistoryInfoClick(position: Int) {
        scrollPosition = position
    }

    /**
     * Receives the displayType of a header whose tab changed, not a tab index.
     */
    override fun onMissionHistoryClick(categoryId: Int) {
        updateEventsForCategory(categoryId)
    }

    /**
     * Swaps the event rows of one group after a tab change. A category other than top events
     * selects the enhanced odds model, and the !! throws if that model is null.
     */
    private fun updateEventsForCategory(categoryId: Int) {
        val eventViewModel = if (categoryId == EVENT_GROUP_TOP_EVENTS) topEventsModel else enhancedOddsModel
        val events = eventViewModel!!.eventItems

        // Rows of the group are matched by comparing each event's getDisplayCount() with the
        // category id.
        var startIndexOfEvents = items.indexOfFirst { it.type == EVENT && (it.payload as EventViewModel).getDisplayCount() == categoryId }
        val countOfOldEvents = items.count { it.type == EVENT && (it.payload as EventViewModel).getDisplayCount() == categoryId }

        // The removal notice treats the matched rows as one block starting at the first match. For
        // example, rows at 3, 4 and 5 give notifyItemRangeRemoved(3, 3).
        if (startIndexOfEvents >= 0) {
            items.removeAll { it.type == EVENT && (it.payload as EventViewModel).getDisplayCount() == categoryId }
            notifyItemRangeRemoved(startIndexOfEvents, countOfOldEvents)
        }

        val count = events.size
        if (count > 0) {
            // When no old rows were found, inserting starts right after the group's header. If no
            // header matches either, indexOfFirst gives -1 and inserting starts at 0.
            if (startIndexOfEvents < 0) { // if nothing has been removed
                startIndexOfEvents = 1 + items.indexOfFirst { it.type == CATEGORIZED_MARKET_HEADER && (it.payload as NavEventsViewModel).displayType == categoryId }
            }

            for ((offset, vm) in events.withIndex()) {
                items.add(startIndexOfEvents + offset, HomeItem(EVENT, payload = vm))
            }

            // The inserted count is worked out again by the same match, so only new rows whose
            // getDisplayCount() equals the category are counted.
            val countOfNewEvents = items.count { it.type == EVENT && (it.payload as EventViewModel).getDisplayCount() == categoryId }
            notifyItemRangeInserted(startIndexOfEvents, countOfNewEvents)
        }
    }

    private fun onBindEventViewHolder(holder: EventViewHolder, eventViewModel: EventViewModel) =
        bindEvent(holder, eventViewModel)

    /**
     * The click is set on the row itself; since the banner shows no data, binding does nothing.
     */
    private fun onCreateWinnersViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_bet_mentor, parent, false)
        view.setOnClickListener {
            listener?.run { onMentorClicked() }
        }
        return MentorViewHolder(view)
    }

    private fun onBindMentorViewHolder(holder: MentorViewHolder) {}

    /**
     * Mentor ViewHolder
     */
    private inner class MentorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * AdsOfDay ViewHolder
     */
    inner class BetOfDayViewHolder(itemView: View, stateListener: MissionActionListener) : RecyclerView.ViewHolder(itemView) {

        /**
         * Horizontal carousel of ad cards inside the single carousel row.
         */
        val recyclerView: RecyclerView =
            itemView.findViewById(R.id.vp_container)

        /**
         * The snap helper makes the carousel settle on one card, and the horizontal layout manager
         * is needed for the cast in the scroll listener.
         */
        init {
            val snapHelper: BetOfDaySnapHelper = BetOfDaySnapHelper()
            snapHelper.attachToRecyclerView(recyclerView)
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.HORIZONTAL, false)
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Only the idle state is reported, so only the page where a fling or drag ends
                    // is saved, not every page passed on the way.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val pagerIndex =
                            (this@BetOfDayViewHolder.recyclerView.layoutManager as LinearLayoutManager)
                                .findFirstCompletelyVisibleItemPosition()
                        stateListener.onMissionHistoryInfoClick(pagerIndex)
                    }
                }
            })
        }

        /**
         * The items and the action listener are set again on each bind, so the shared cached
         * adapter always sends its clicks to the current home listener.
         */
        fun bind(betsOfDay: List<BetAdDto>, adapter: BetAdListAdapter, scrollPosition: Int) {
            adapter.setItems(betsOfDay)
            adapter.setActionListener(object : BetAdListAdapter.BetAdActionListener {
                override fun onActionClicked(unifiedOfferAction: UnifiedOfferActionDto, offerId: String) {
                    listener?.run { onOfferAction(unifiedOfferAction, offerId) }
                }

                // Link and custom-data clicks from the carousel are ignored here.
                override fun onLinkClicked(url: String) { }
                override fun onCustomDataClicked(subKey: String) { }
                // A login prompt from an ad is passed on as a dismissed offer.
                override fun onLoginRequired() {
                    listener?.run { onOfferDismissed() }
                }

                override fun onSelectionPicked(model: BetOfDayViewModel) {
                    val modelDto = model.betOfDay
                    listener?.onLiveEventClicked(
                        modelDto.eventId,
                        modelDto.sportId,
                        if (modelDto.isLiveNow == null) false else modelDto.isLiveNow
                    )
                }
            })
            recyclerView.adapter = adapter
            // Restores the saved page only when the list has that many cards. A saved index of 4
            // with three ads is skipped, and the carousel keeps its own position.
            if (betsOfDay.size > scrollPosition) recyclerView.scrollToPosition(scrollPosition)
        }
    }

    /**
     * Header row for an event group, showing a title and, for top events and enhanced odds, tabs
     * that filter the group's events.
     */
    private inner class CategorizedMarketViewHolder(private val view: View, stateListener: MissionActionListener) : RecyclerView.ViewHolder(view) {

        private val titleHolder: ViewGroup = view.findViewById(R.id.ll_title_holder)
        private val titleIcon: ImageView = titleHolder.findViewById(R.id.iv_title)
        private val titleText: TextView = titleHolder.findViewById(R.id.tv_title)
        private val tabLayout: BadgeTabLayout = view.findViewById(R.id.tabs_navigation)

        /**
         * Holds the bound model's displayType, which is a group id rather than a tab index; it is
         * the value sent to onMissionHistoryClick.
         */
        var selectedTab = 0
            private set
        var categoryModel: NavEventsViewModel? = null
            private set

        private val tabSelectedListener: TabLayout.OnTabSelectedListener

        init {
            titleHolder.visibility = View.VISIBLE
            tabLayout.visibility = View.VISIBLE
            tabSelectedListener = object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    val tabIndex = tab.position
                    // Acts only when the tapped tab differs from the model's stored index, so
                    // selecting the tab that is already stored changes nothing.
                    if (categoryModel?.getSelectedIndex() != tabIndex) {
                        categoryModel?.setSelectedIndex(tab.position)
                        stateListener.onMissionHistoryClick(selectedTab)
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {}
                override fun onTabReselected(tab: TabLayout.Tab) {}
            }
            tabLayout.addOnTabSelectedListener(tabSelectedListener)
        }

        fun bind(categorizedMarketViewModel: NavEventsViewModel) {
            val currentTab = categorizedMarketViewModel.displayType
            selectedTab = currentTab
            categoryModel = categorizedMarketViewModel

            renderHeader(currentTab)
            renderTabs(categorizedMarketViewModel)
        }

        /**
         * Listeners are removed before the tabs are cleared and the stored tab is selected, so
         * these programmatic changes do not call onTabSelected. The listener is added back only
         * for groups that show tabs.
         */
        private fun renderTabs(categorizedMarketViewModel: NavEventsViewModel) {
            tabLayout.clearOnTabSelectedListeners()
            tabLayout.removeAllTabs()
            tabLayout.clearBuilders()
            when (selectedTab) {
                EVENT_GROUP_TOP_EVENTS, EVENT_GROUP_ENHANCED_ODDS -> {
                    tabLayout.visibility = View.VISIBLE
                    tabLayout.populateNavItems(categorizedMarketViewModel.getNavItems())
                    tabLayout.getTabAt(categorizedMarketViewModel.getSelectedIndex())?.select()
                    tabLayout.addOnTabSelectedListener(tabSelectedListener)
                }
                else -> {
                    tabLayout.visibility = View.GONE
                }
            }
        }

        /**
         * Ids other than these four leave the icon and text unchanged, so a recycled holder would
         * keep its previous title.
         */
        private fun renderHeader(categoryId: Int) {
            when (categoryId) {
                EVENT_GROUP_SPECIALS -> {
                    titleIcon.setImageResource(R.drawable.ic_specials_title)
                    titleText.setText(R.string.special_bet_title)
                }
                EVENT_GROUP_WINNERS -> {
                    titleIcon.setImageResource(R.drawable.ic_winners_title)
                    titleText.setText(R.string.app_sections___competition_winners)
                }
                EVENT_GROUP_ENHANCED_ODDS -> {
                    titleIcon.setImageResource(R.drawable.ic_enhanced_odds_title)
                    titleText.setText(R.string.hot___enhanced_odds_title)
                }
                EVENT_GROUP_TOP_EVENTS -> {
                    titleIcon.setImageResource(R.drawable.ic_top_events_title)
                    titleText.setText(R.string.hot___top_events_title)
                }
            }
        }
    }

    /**
     * Callbacks the host receives for offer actions, event and link clicks, and banner clicks;
     * every call goes through a null check, so no listener simply means clicks are ignored.
     */
    interface HomeAdapterListener {
        fun onOfferAction(unifiedOfferActionDto: UnifiedOfferActionDto?, offerId: String?)
        fun onOfferDismissed()
        fun onLiveEventClicked(eventId: String, sportId: String, isLive: Boolean)
        fun onUrlClicked(url: String)
        fun onMentorClicked()
    }

    companion object {
        // view types
        private const val ADS_OF_DAY = 1
        /**
         * View-type ids must stay distinct from each other because getItemViewType and
         * onCreateViewHolder switch on them.
         */
        private const val WINNERS_HEADER = 2
        private const val CATEGORIZED_MARKET_HEADER = 3
        private const val EVENT = 4
        private const val FOOTER = 5

        // event group categories
        private const val EVENT_GROUP_SPECIALS = 1
        /**
         * Group ids are compared with NavEventsViewModel.displayType and category ids; they share
         * numbers with the view types but are never compared with them.
         */
        private const val EVENT_GROUP_WINNERS = 2
        private const val EVENT_GROUP_ENHANCED_ODDS = 5
        private const val EVENT_GROUP_TOP_EVENTS = 6
    }
}
