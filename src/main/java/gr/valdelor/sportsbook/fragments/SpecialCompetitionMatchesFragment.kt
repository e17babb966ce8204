/*
 * Shows a special competition's matches grouped by day, with one tab per match day kept in sync
 * with the scrolled list. onViewCreated builds the view model, observes match days and league
 * blocks, then passes the subdomain and relative URL from the arguments and fetches. Match-day
 * emissions rebuild the date tabs and turn tab syncing on. League-block emissions hide the loader,
 * stop the refresh spinner and install a new events adapter. TabSyncHelper calls resolveValue,
 * through ValueListener, to map a tab position to the id stored for that tab.
 */
package gr.valdelor.sportsbook.fragments

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.kaizengaming.betano.R
import common.helpers.DateLabels
import common.image_processing.ImageLoader
import common.interfaces.SubcomponentProvider as DiActivityComponent
import gr.valdelor.sportsbook.adapters.LeagueEventsAdapter
import gr.valdelor.sportsbook.interfaces.RemoteApi
import gr.valdelor.sportsbook.listeners.ValueListener
import gr.valdelor.sportsbook.models.LeagueIdDto
import gr.valdelor.sportsbook.ui.widgets.BadgeTabLayout
import gr.valdelor.sportsbook.viewModels.MatchesViewModel
import gr.valdelor.sportsbook.viewModels.factories.MatchesViewModelFactory
import gr.valdelor.sportsbook.views.TabSyncHelper
import javax.inject.Inject

class SpecialCompetitionMatchesFragment : SportsbookBaseFragment(), ValueListener {

    companion object {
        private const val SPECIAL_COMPETITION_SUBDOMAIN = "special_competition_subdomain"
        private const val RELATIVE_URL = "special_competition_relative_url"

        fun newInstance(subDomain: String, relativeUrl: String): SpecialCompetitionMatchesFragment {
            return SpecialCompetitionMatchesFragment().apply {
                arguments = Bundle().apply {
                    putString(SPECIAL_COMPETITION_SUBDOMAIN, subDomain)
                    putString(RELATIVE_URL, relativeUrl)
                }
            }
        }
    }

    @Inject
    lateinit var networkServiceController: RemoteApi
    @Inject
    lateinit var imageUtils: ImageLoader

    /**
     * Holds one entry per tab, in the order the tabs were added. resolveValue indexes it by tab
     * position.
     */
    private var dateTabs = ArrayList<DateTab>()

    private lateinit var matchesViewModel: MatchesViewModel

    private lateinit var datesTab: BadgeTabLayout
    private lateinit var eventsRecyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var scrollingCoordinator: TabSyncHelper
    private lateinit var loader: View

    /**
     * Example: index 0 gets id 2 and index 3 gets id 5. The title is the date formatted with the
     * pattern shown.
     */
    private fun addDateTab(index: Int, date: Long) {
        dateTabs.add(
            DateTab().apply {
                id = index + 2
                title = DateLabels.formatDate(date, "EEE d MMM")
            }
        )
    }

    /**
     * Does nothing when detached or when there are no league blocks, so the previous adapter stays
     * on screen. Otherwise it blanks the first block's name, which changes the DTO held by the
     * view model, and installs a new adapter.
     */
    private fun renderLeagueBlocks(dto: LeagueIdDto) {
        if (context == null) {
            return
        }
        dto.leagueBlocks?.takeIf { it.isNotEmpty() }?.let {
            LeagueEventsAdapter(context, 7, false, imageUtils)
                .apply {
                    // The second callback argument is ignored, and the third is passed to
                    // requestPage as the sport id.
                    setBetSelectedListener { eventId, _, id, isLive ->
                        requestPage(eventId, id, isLive)
                    }

                    dto.leagueBlocks.firstOrNull()?.let {
                        it.blockName = ""
                    }

                    // Falls back to "FOOT" when the competition's sport id is null.
                    setLeague(
                        dto,
                        dto.availableSport.sportId ?: "FOOT"
                    )

                    setMarketExpandListener { url ->
                        component.getSportsBookFlow().openWebView(url, "", true)
                    }
                }
                .also {
                    eventsRecyclerView.adapter = it
                }
        }
    }

    private fun observeMatchesList() {
        matchesViewModel.getMatchDays().observe(viewLifecycleOwner) {
            updateDateTabs(it)
        }
    }

    private fun observeLeagueBlocks() {
        matchesViewModel.getMatches().observe(viewLifecycleOwner) {
            // Both the spinner and the initial loader clear on every emission, including ones with
            // no blocks, which renderLeagueBlocks then ignores.
            if (swipeRefreshLayout.isRefreshing) {
                swipeRefreshLayout.setRefreshing(false)
            }
            if(loader.visibility == View.VISIBLE) {
                loader.visibility = View.GONE
            }
            renderLeagueBlocks(it)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Fields are injected only when the host activity provides a subcomponent.
        if (activity is DiActivityComponent) {
            (activity as DiActivityComponent)
                .subcomponent
                .inject(this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_special_competition_matches, container, false)
        bindViews(view)
        return view
    }

    private fun bindViews(view: View) {
        loader = view.findViewById(R.id.loader)
        loader.visibility = View.VISIBLE
        datesTab = view.findViewById(R.id.tl_special_matches_dates)
        eventsRecyclerView = view.findViewById(R.id.rv_special_matches)
        swipeRefreshLayout = view.findViewById(R.id.srl_refresh)

        eventsRecyclerView.layoutManager = LinearLayoutManager(activity)

        scrollingCoordinator = TabSyncHelper(eventsRecyclerView, datesTab, this)

        // matchesViewModel is assigned later, in onViewCreated. The lambda reads it only when the
        // user pulls to refresh, after that assignment.
        swipeRefreshLayout.setOnRefreshListener { matchesViewModel.fetchMatches(false) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        matchesViewModel =  ViewModelProvider(this, MatchesViewModelFactory(networkServiceController)).get(MatchesViewModel::class.java)

        observeMatchesList()
        observeLeagueBlocks()

        arguments?.apply {
            matchesViewModel.setDomainAndUrl(getString(SPECIAL_COMPETITION_SUBDOMAIN, ""), getString(
                RELATIVE_URL, ""))
            matchesViewModel.fetchMatches()
        }
    }

    /**
     * An empty map leaves the current tabs as they are. Otherwise the tabs, stored dates and
     * builders are cleared and rebuilt in the map's iteration order.
     */
    private fun updateDateTabs(map: Map<Int, Long>) {
        if (map.isEmpty()) {
            return
        }

        datesTab.removeAllTabs()
        dateTabs.clear()
        datesTab.clearBuilders()

        // The first pass adds plain tabs, selecting the one whose key is 0, and records each date.
        // The second pass applies the custom layout, title and typeface at each position, with the
        // first position in bold.
        for ((index, date) in map) {
            val tab = datesTab.newTab()
            datesTab.addTab(tab, index == 0)
            addDateTab(index, date)
        }

        dateTabs.forEachIndexed { index, tab ->
            datesTab
                .newTab(index, R.layout.tab_dates_special_competition)
                ?.setTitle(tab.title)
                ?.setTypeface(if (index == 0) { Typeface.DEFAULT_BOLD } else Typeface.DEFAULT)
                ?.hideBadge()
                ?.hideVirtualLive()
                ?.apply()
        }

        // Syncing is turned on only after both passes, so TabSyncHelper sees the full tab set.
        scrollingCoordinator.setTabSyncEnabled(datesTab, true)
    }

    /**
     * Returns -1 when there are no tabs or tabId is past the end of dateTabs. Example: with three
     * tabs, tabId 1 returns id 3 and tabId 3 returns -1.
     */
    override fun resolveValue(tabId: Int): Int {
        if (datesTab.tabCount < 1 || tabId > dateTabs.size - 1) {
            return -1
        }
        return dateTabs[tabId].id
    }
}

/**
 * Pairs a tab's id, which is its map key plus 2, with its formatted date label.
 */
private class DateTab {
    var id = 0
    var title = ""
}
