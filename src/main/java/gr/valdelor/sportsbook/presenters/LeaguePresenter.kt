/*
 * Loads one league's events into a ViewModelListView and falls back to search results when ids are
 * missing or the request fails. Construction starts fetchLeague, which turns loading on and routes
 * the reply to onLeagueDataReceived or onFetchError. Only the first league block's events become
 * EventViewModels, and every path turns loading off. Factory builds instances from possibly null
 * ids.
 */
package gr.valdelor.sportsbook.presenters

import com.android.volley.VolleyError
import common.helpers.AppUtils
import gr.valdelor.sportsbook.interfaces.EmptyMarker
import gr.valdelor.sportsbook.interfaces.RemoteApi
import gr.valdelor.sportsbook.interfaces.ViewModelListView
import gr.valdelor.sportsbook.models.LeagueIdDto
import gr.valdelor.sportsbook.viewModels.EventViewModel

class LeaguePresenter(
    private val networkServiceController: RemoteApi,
    private val sportId: String?,
    private val leagueId: String?,
    private var view: ViewModelListView
) : EmptyMarker {

    /**
     * Fetching starts during construction, so the view must already accept loading and result
     * calls. A null or empty sport or league id skips the network and shows search results
     * instead.
     */
    init {
        if (AppUtils.isNonEmptyString(sportId) && AppUtils.isNonEmptyString(leagueId)) {
            fetchLeague(sportId!!, leagueId!!)
        } else {
            view.showSearchResults()
        }
    }

    private fun onFetchError(error: VolleyError?) {
        // The error itself is ignored; any failure shows search results.
        view.setLoading(false)
        view.showSearchResults()
    }

    private fun fetchLeague(sportId: String, leagueId: String) {
        view.setLoading(true)
        networkServiceController.fetchLeagueId(
            sportId,
            leagueId,
            "",
            true,
            { onLeagueDataReceived(it) }) { onFetchError(it) }
    }

    private fun onLeagueDataReceived(data: LeagueIdDto) {
        // Null or empty blocks only stop loading, so no items and no search results are shown.
        if (data.leagueBlocks.isNullOrEmpty()) {
            view.setLoading(false)
            return
        }

        val visibleItems = buildEventItems(data)
        // An empty first block leaves the view's items untouched.
        if (visibleItems.isNotEmpty()) {
            view.showItems(visibleItems)
        }
        view.setLoading(false)
    }

    private fun buildEventItems(data: LeagueIdDto): List<EventViewModel> =
        data.leagueBlocks[0].events.map { event -> EventViewModel(event) }

    interface Factory {
        fun create(sportId: String?, leagueId: String?, view: ViewModelListView?): LeaguePresenter
    }
}
