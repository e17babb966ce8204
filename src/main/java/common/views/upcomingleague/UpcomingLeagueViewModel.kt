/*
 * Loads the time-span filters for a sport, then fetches league data for the chosen span and market
 * tab, and publishes both through LiveData. updateSportFilter has to run first: it stores the
 * sport name and requests the spans, which onSportUpdated dedupes by id, pads with 3-, 12- and
 * 24-hour defaults, sorts by id and publishes as events. Later span and tab selections call
 * fetchUpcomingEvents. That method reads the selected span from events and the tab from the market
 * tabs of the last league response. A refresh also sends the first event id from the previous
 * single-block response.
 */
package common.views.upcomingleague

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.volley.VolleyError
import common.helpers.AppUtils
import gr.valdelor.sportsbook.interfaces.RemoteApi
import gr.valdelor.sportsbook.models.LeagueIdDto
import gr.valdelor.sportsbook.models.MarketTabDto
import gr.valdelor.sportsbook.models.NextHoursDto
import gr.valdelor.sportsbook.models.SportsIdDto
import gr.valdelor.sportsbook.viewModels.NextHoursViewModel

/**
 * A [ViewModel] that manipulates and maintains [LeagueIdDto] for a particular market tab for
 * the selected sport and time-span filter.
 */
class UpcomingLeagueViewModel : ViewModel() {
    /**
     * Must be assigned before updateSportFilter or any selection call, because reading a lateinit
     * property earlier throws UninitializedPropertyAccessException.
     */
    lateinit var networkServiceController: RemoteApi

    /**
     * True for a fetch started by a span or tab selection and false for a refresh. It is set even
     * when the fetch below is skipped.
     */
    var isInitialLoad = false
        private set

    var sportName: String? = null
        private set
    private val mutableLeagueId by lazy { MutableLiveData<LeagueIdDto?>() }
    private val mutableEvents by lazy { MutableLiveData<List<NextHoursViewModel>?>() }
    private var selectedTabIndex = 0
    private var selectedSpanIndex = 0
    private var marketTabs: List<MarketTabDto> = emptyList()
    /**
     * Holds the id of the first event when the last response had exactly one league block, and
     * null otherwise. Only refreshes send it.
     */
    private var firstEventId: String? = null

    private fun fetchUpcomingEvents(isInitialLoad: Boolean) {
        this.isInitialLoad = isInitialLoad

        // No request goes out until spans are loaded and selectedSpanIndex points at one of them,
        // or while no sport name is set.
        val span = selectedNextHours ?: return
        val sportName = this.sportName
        if (sportName.isNullOrEmpty()) return
        // The request sends the tab id only when selectedTabIndex is inside marketTabs, and sends
        // firstEventId only on a refresh.
        networkServiceController.fetchLeagueIdWithLimits(sportName, span.id, true,
            if (!isInitialLoad) firstEventId else null, selectedMarketTab?.id, 2,
            this::onUpcomingEventsSuccess, this::onUpcomingEventsError)
    }




    /**
     * getOrNull turns an out-of-range index, such as one set before any response arrived, into no
     * tab id instead of an exception.
     */
    private val selectedMarketTab: MarketTabDto? get() = marketTabs.getOrNull(selectedTabIndex)

    val leagueId: LiveData<LeagueIdDto?> get() = mutableLeagueId
    val events: LiveData<List<NextHoursViewModel>?> get() = mutableEvents
    val selectedNextHours: NextHoursDto? get() {
        // A selectedSpanIndex outside the loaded list yields null; an entry found must carry
        // nextHours, or this throws.
        return events.value?.getOrNull(selectedSpanIndex)?.let { it.nextHours!! }
    }

    /**
     * The index is stored even when invalid. With 3 tabs, index 3 is kept but triggers no fetch.
     */
    fun setSelectedTabIndex(selectedTabIndex: Int) {
        this.selectedTabIndex = selectedTabIndex

        // Don't bother fetching an invalid tab.
        if (selectedTabIndex < marketTabs.size) {
            fetchUpcomingEvents(isInitialLoad = true)
        }
    }

    private fun onUpcomingEventsError(error: VolleyError) {
        // Observers see null when the league load fails.
        mutableLeagueId.value = null
    }

    private fun onUpcomingEventsSuccess(leagueIdDto: LeagueIdDto) {
        // Replaced on every success, so later setSelectedTabIndex checks use this response's tabs.
        marketTabs = leagueIdDto.marketTabs
        // With two blocks the result is null. With one block it is that block's first event id.
        firstEventId = leagueIdDto.leagueBlocks?.takeIf { leagueBlocks ->
            leagueBlocks.size == 1
        }?.let { leagueBlocks ->
            leagueBlocks[0].events.first().eventId
        }

        // Broadcast the new leagueId.
        mutableLeagueId.value = leagueIdDto
    }

    private fun onUpdateSportSuccess(sportsId: SportsIdDto) = onSportUpdated(sportsId.nextHours)

    /**
     * An empty list, unlike the null from a blank sport filter, marks a failed or empty span load.
     */
    private fun onUpdateSportsError(error: VolleyError) {
        AppUtils.logEvent("Error", "Error fetching available time spans: $error")
        mutableEvents.value = emptyList()
    }

    private fun onSportUpdated(timeSpans: ArrayList<NextHoursDto>?) {
        if (timeSpans.isNullOrEmpty()) {
            mutableEvents.value = emptyList()
            return
        }

        // Keyed by id, so a later span with the same id replaces an earlier one, while insertion
        // order is kept.
        val timeSpansLookup = LinkedHashMap<Int, NextHoursViewModel>()

        // Skip time spans with an id of 0.
        timeSpans.filterNot { nextHours ->
            nextHours.id == 0
        }.forEach { nextHours ->
            timeSpansLookup[nextHours.id] = NextHoursViewModel(nextHours)
        }

        // Example: the server returns ids 1, 3 and 48. The code adds 12 and 24, and sorting gives
        // 1, 3, 12, 24, 48.
        if (timeSpansLookup[HOURS_3] == null) {
            addDefaultTimeSpan(HOURS_3, timeSpansLookup)
        }
        if (timeSpansLookup[HOURS_12] == null) {
            addDefaultTimeSpan(HOURS_12, timeSpansLookup)
        }
        if (timeSpansLookup[HOURS_24] == null) {
            addDefaultTimeSpan(HOURS_24, timeSpansLookup)
        }

        val timeSpansList = timeSpansLookup.values.toList()
        // Ascending id order, so selectedSpanIndex 0 selects the lowest id.
        val sortedTimeSpans = timeSpansList.sortedWith(NextHoursComparator())

        mutableEvents.value = sortedTimeSpans
    }

    /**
     * A default span carries only its hour count as the id and starts expanded.
     */
    private fun addDefaultTimeSpan(hours: Int, timeSpansLookup: MutableMap<Int, NextHoursViewModel>) {
        val defaultTimeSpan = NextHoursDto(hours)
        timeSpansLookup[hours] = NextHoursViewModel(defaultTimeSpan).apply {
            expanded = true
        }
    }

    /**
     * Fetches the available time spans for the given sport, or clears them when no sport is given.
     */
    fun updateSportFilter(sportNameAddFilter: String?) {
        // Clearing the sport publishes null events, so selectedNextHours returns null and
        // fetchUpcomingEvents stops sending requests.
        if (sportNameAddFilter.isNullOrBlank()) {
            sportName = null
            mutableEvents.value = null
            return
        }
        sportName = sportNameAddFilter
        // The result arrives in onUpdateSportSuccess or onUpdateSportsError.
        networkServiceController.fetchSportsId(sportNameAddFilter,
            javaClass.simpleName, this::onUpdateSportSuccess, this::onUpdateSportsError)
    }

    /**
     * Selects the time span at [selectedSpanIndex] and fetches the upcoming events again.
     * @param selectedSpanIndex
     */
    fun setSelectedSpanIndex(selectedSpanIndex: Int) {
        // The index counts into the sorted span list published in events.
        this.selectedSpanIndex = selectedSpanIndex
        fetchUpcomingEvents(isInitialLoad = true)
    }

    /**
     * Refreshes the upcoming events.
     */
    fun refreshUpcomingEvents() {
        // Keeps the current span and tab, and passes firstEventId with the request.
        fetchUpcomingEvents(isInitialLoad = false)
    }

    /**
     * Generic in form, but it casts both arguments to NextHoursViewModel, so it can only sort
     * lists of those.
     */
    private class NextHoursComparator<T> : Comparator<T> {
        override fun compare(lhs: T, rhs: T): Int {
            return (lhs as NextHoursViewModel).nextHours.id.compareTo((rhs as NextHoursViewModel).nextHours.id)
        }
    }

    /**
     * These ids are in every non-empty published span list, because onSportUpdated adds any that
     * are missing.
     */
    private companion object {
        /** The 3-hour time span. */
        const val HOURS_3 = 3

        /** The 12-hour time span. */
        const val HOURS_12 = 12

        /** The 24-hour time span. */
        const val HOURS_24 = 24
    }
}
