/*
 * Declares what a presenter can ask of the virtuals screen: switch between loading, empty, error
 * and message states, and fill in event lists and details, sport filters, tabs, markets and
 * instant games. Listeners registered through the ListenerRegistry supertype are told when the
 * user picks a pair of strings or a url.
 */
package common.views.virtuals

import common.views.common.ListenerRegistry
import gr.valdelor.sportsbook.models.instantgames.InstantGameDto
import gr.valdelor.sportsbook.viewModels.MarketViewModel

/**
 * View contract for the virtuals screen; registered Callback listeners get user selections.
 */
interface VirtualsView: ListenerRegistry<VirtualsView.Callback, Void?> {

    fun hideLoading()
    /**
     * Only secondParticipant is nullable here, matching EventViewModel, where it is a String?
     * while firstParticipant is never null.
     */
    fun showEventDetails(liveNow: Boolean, startTime: Long, firstParticipant: String, secondParticipant: String?, willGoLive: Boolean, isSubscribed: Boolean)
    fun showEvents(events: MutableList<EventViewModel>?)
    fun setFilterVisible(visible: Boolean)
    fun showEmpty()
    fun showFilters(items: List<VirtualsPresenter.SportMenuItem>)
    fun setRefreshEnabled(enabled: Boolean)
    fun showTabs(tabs: MutableList<String>, initialTab: Int)
    /**
     * hideSameSelections is passed through as a plain flag alongside the market list and the id of
     * the current market.
     */
    fun showMarkets(markets: MutableList<MarketViewModel>, currentMarketId: Int, hideSameSelections: Boolean)
    fun showError()
    fun setBetSlipVisible(visible: Boolean)
    fun setLoading(loading: Boolean)
    /**
     * The argument is the presenter itself, not an event model, and may be null.
     */
    fun showEvent(event: VirtualsPresenter?)
    fun showInstantGames(
            presenter: VirtualsPresenter?,
            sport: String,
            events: List<InstantGameDto>,
            tournament: String,
            eventId: String
    )
    fun showMessage(title: String, message: String)

    /**
     * Implementations are what ListenerRegistry stores for this view.
     */
    interface Callback {
        fun onPairSelected(first: String, second: String)
        fun onSelected(url: String)
    }
}
