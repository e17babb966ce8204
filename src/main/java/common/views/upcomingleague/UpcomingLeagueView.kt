/*
 * Bottom-sheet league picker with two tab rows, one of market sorting tabs and one of time spans,
 * above a vertical list of league events paged by an endless scroll listener. The init block wires
 * the adapter, scroll, footer and sorting-tab callbacks so each fans out to every registered
 * listener. showLeague fills the header, the list and the sorting tabs. showTimeSpans rebuilds the
 * hours tabs, greys out expanded spans and chooses which tab to select, consuming any index stored
 * by setPendingTabIndex, which must therefore be called before it.
 */
package common.views.upcomingleague

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.kaizengaming.betano.R
import common.dependencyinjection.ViewFactory
import common.image_processing.ImageLoader
import common.operation.footer.FooterOperation
import common.views.common.BaseListenerView
import common.views.footer.FooterContract
import gr.valdelor.sportsbook.ViewIds
import gr.valdelor.sportsbook.activities.BaseActivity
import gr.valdelor.sportsbook.adapters.EventListAdapter
import gr.valdelor.sportsbook.adapters.LeagueEventsAdapter
import gr.valdelor.sportsbook.helpers.SportIcons
import gr.valdelor.sportsbook.models.LeagueIdDto
import gr.valdelor.sportsbook.viewModels.NextHoursViewModel
import gr.valdelor.sportsbook.ui.widgets.EndlessScrollListener
import common.helpers.AppUtils

class UpcomingLeagueView(
	inflater: LayoutInflater,
	viewFactory: ViewFactory,
	parent: ViewGroup,
	imageUtils: ImageLoader,
	fetchFooterDataOperation: FooterOperation,
	articlesFooterViewCommonProductClickListener: FooterContract.LinkListener
) : BaseListenerView<UpcomingLeagueContract.UpcomingLeagueListener, Void?>(), UpcomingLeagueContract {

	override fun getRootView(): View = rootView


	private val rootView: View
	private val adapter: LeagueEventsAdapter
	/**
	 * -1 means no pending index; showTimeSpans uses an in-range value once and then resets it.
	 */
	private var pendingTabIndex = -1
	private val scrollListener: EndlessScrollListener
	private var selectedTabIndex = 0

	override fun showLeague(leagueId: LeagueIdDto, sportId: String, hours: Int, reset: Boolean) {
		rootView.findViewById<AppCompatTextView>(ViewIds.tv_events_for_next_hours).text = String.format(context?.getString(R.string.upcoming_events_drawer___events_for_next_hours)!!, hours)
		rootView.findViewById<AppCompatImageView>(ViewIds.iv_selected_sport).setImageResource(
			SportIcons.getInstance().getSportIcon(sportId)
		)

		// A null or empty block list shows the empty view and leaves tabs and adapter untouched.
		if (leagueId.leagueBlocks == null || leagueId.leagueBlocks!!.isEmpty()) {
			rootView.findViewById<RecyclerView>(ViewIds.rv_league_events).visibility = View.GONE
			rootView.findViewById<View>(ViewIds.empty_view).visibility = View.VISIBLE
			return
		}

		rootView.findViewById<RecyclerView>(ViewIds.rv_league_events).visibility = View.VISIBLE
		rootView.findViewById<View>(ViewIds.empty_view).visibility = View.GONE
		// The paging limit comes from the first block only, with 0 when it has no total.
		scrollListener.setMaxItemCount(leagueId.leagueBlocks!![0].totalAvailableEvents ?: 0)

		val tabLayout = rootView.findViewById<TabLayout>(ViewIds.sorting_tabs)
		// Tabs are rebuilt only when the count differs from the market tab count, so an unchanged
		// set keeps its current selection.
		if (tabLayout.tabCount != (leagueId.marketTabs?.size ?: -1)) {
			tabLayout.removeAllTabs()
			for (marketTab in leagueId.marketTabs!!) {
				val tab = tabLayout.newTab()
				tab.text = marketTab.tabName
				tabLayout.addTab(tab)
			}
		}
		adapter.setLeagueAndReset(leagueId, sportId, reset)
	}

	override fun setPendingTabIndex(updateIndex: Int) {
		pendingTabIndex = updateIndex
	}

	override fun scrollToTop() {
		rootView.findViewById<RecyclerView>(ViewIds.rv_league_events).smoothScrollToPosition(0)
		// Resetting the scroll listener lets paging start again from the top after the jump.
		scrollListener.reset()
	}

	override fun showTimeSpans(spans: List<NextHoursViewModel>) {
		val tabLayout = rootView.findViewById<TabLayout>(ViewIds.hours_tabs)
		// Like the sorting tabs, hour tabs are rebuilt only when their number changes.
		if (spans.size != tabLayout.tabCount) {
			tabLayout.removeAllTabs()
			for (span in spans) {
				val tab = tabLayout.newTab()
				tab.text = String.format(context?.getString(R.string.hub___num_of_hours)!!, span.nextHours.id)
				tabLayout.addTab(tab)
			}
		}

		var firstEnabledIndex = -1
		var selectedIndex = -1
		for (i in 0 until spans.size) {
			val tab = tabLayout.getTabAt(i)
			if (tab != null) {
				// An expanded span disables its tab and greys its text; the first enabled index
				// and the currently selected index are recorded on the way.
				val enabled = !spans[i].isExpanded
				tab.view.isEnabled = enabled

				for (view in tab.view.children
					.filter { it is TextView }) {
					(view as TextView).setTextColor(AppUtils.getColor(if (enabled) R.color.g900 else R.color.g300))
				}

				if (tab.isSelected) {
					selectedIndex = i
				}
				if (firstEnabledIndex < 0 && enabled) {
					firstEnabledIndex = i
				}
			}
		}

		val selectedToShow: Int
		// Example: spans with isExpanded [true, false, false] and pending 0 give firstEnabledIndex
		// 1, so tab 1 is chosen; if all are expanded, tab 0 is chosen.
		if (pendingTabIndex >= 0 && pendingTabIndex < spans.size) {
			if (!spans[pendingTabIndex].isExpanded) {
				selectedToShow = pendingTabIndex
			} else if (firstEnabledIndex >= 0) {
				selectedToShow = firstEnabledIndex
			} else {
				selectedToShow = 0
			}
			pendingTabIndex = -1
		} else {
			// With no pending index, the larger of the selected and first enabled index wins:
			// selected 0 and first enabled 1 give 1, and all disabled keeps the current selection.
			selectedToShow = kotlin.math.max(selectedIndex, firstEnabledIndex)
		}

		// Clearing the listeners first keeps the programmatic select from reporting a user pick;
		// listeners are told with false, and the user handler is re-added afterwards.
		tabLayout.clearOnTabSelectedListeners()
		if (selectedToShow >= 0) {
			tabLayout.getTabAt(selectedToShow)?.select()
			selectedTabIndex = selectedToShow
			for (listener in listeners) {
				listener.onSelectedTabChanged(selectedTabIndex, false)
			}
		}

		tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
			override fun onTabSelected(tab: TabLayout.Tab) {
				selectedTabIndex = tab.position
				for (listener in listeners) {
					listener.onSelectedTabChanged(selectedTabIndex, true)
				}
			}

			override fun onTabUnselected(tab: TabLayout.Tab) {}

			// Reselecting the same tab also reports a user pick, so tapping the current span still
			// notifies listeners.
			override fun onTabReselected(tab: TabLayout.Tab) {
				selectedTabIndex = tab.position
				for (listener in listeners) {
					listener.onSelectedTabChanged(selectedTabIndex, true)
				}
			}
		})
	}

	override fun setLoading(isLoading: Boolean) {
		rootView.findViewById<View>(R.id.fl_loading_full).visibility = if (isLoading) View.VISIBLE else View.GONE
	}

	companion object {}

	init {
		this.rootView = inflater.inflate(R.layout.bottom_sheet_league_picker, parent, false)

		val linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
		rootView.findViewById<RecyclerView>(ViewIds.rv_league_events).layoutManager = linearLayoutManager
		adapter = LeagueEventsAdapter(
			context, viewFactory, fetchFooterDataOperation, 0, imageUtils, articlesFooterViewCommonProductClickListener
		)
		rootView.findViewById<RecyclerView>(ViewIds.rv_league_events).adapter = adapter

		// Each load-more event from the scroll listener becomes onListScrolled for every listener;
		// the page numbers are not passed on.
		scrollListener = object : EndlessScrollListener(linearLayoutManager) {
			override fun onLoadMore(page: Int, totalItemsCount: Int) {
				for (listener in listeners) {
					listener.onListScrolled()
				}
			}
		}
		rootView.findViewById<RecyclerView>(ViewIds.rv_league_events).addOnScrollListener(scrollListener)

		adapter.setHideEvents(true)
		adapter.setMarketExpandListener(object : EventListAdapter.OnMarketExpandListener {
			override fun onMarketExpanded(sportId: String) {
				val context = this@UpcomingLeagueView.context
				// Market expansion only opens a web view when the view's context is a
				// BaseActivity; otherwise it does nothing.
				if (context is BaseActivity) {
					context.openWebView(context, sportId, "", true)
				}
			}
		})
		// The event title is dropped, and the bet title is passed as the side argument.
		adapter.setBetSelectedListener { eventId: String, eventTitle: String, betTitle: String, isLive: Boolean ->
			for (listener in listeners) {
				listener.onMarketSelected(
					eventId, betTitle, isLive
				)
			}
		}
		rootView.findViewById<FrameLayout>(ViewIds.fl_footer).setOnClickListener { v: View? ->
			for (listener in listeners) {
				listener.onFooterClicked()
			}
		}

		// This sorting-tab listener is added once, and reselection is ignored, so only a change of
		// tab reaches listeners.
		rootView.findViewById<TabLayout>(ViewIds.sorting_tabs).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
			override fun onTabSelected(tab: TabLayout.Tab) {
				for (listener in listeners) {
					listener.onTabSelected(tab.position)
				}
			}

			override fun onTabUnselected(tab: TabLayout.Tab) {}

			override fun onTabReselected(tab: TabLayout.Tab) {}
		})
	}
}
