/*
 * Contract for the past-tournament-events screen. It covers list, detail, result header, title and
 * date display, paging and refresh callbacks, and empty, loading and error states.
 */
package casino.interfaces

import casino.models.CasinoTournamentPastEventDto
import casino.viewModels.HomepageHeader
import casino.viewModels.TournamentEvent

interface PastEventsView {

    fun showPastEvents(list: List<TournamentEvent>)

    fun hidePastEvents()

    fun showEventDetail(event: TournamentEvent)

    fun hideEventDetail()

    fun showEventResult(header: HomepageHeader)

    fun hideEventResult()

    fun showEventTitle(title: String)

    fun showEventDate(date: String)

    /**
     * Takes raw past-event DTOs, while the other list methods here take TournamentEvent view
     * models.
     */
    fun showEventList(events: List<CasinoTournamentPastEventDto>)

    fun onLoadMore()

    fun onRefreshPastEvents()

    fun onEventsEmpty()

    fun showEventsSummary(events: List<TournamentEvent>)

    fun showLoadingEvents()

    fun showRecentEvents(events: List<TournamentEvent>)

    /**
     * Receives the error text to show.
     */
    fun showEventError(message: String)
}
