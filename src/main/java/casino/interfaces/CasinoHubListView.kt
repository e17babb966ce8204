/*
 * Display contract a presenter drives to fill the casino hub list: loading state, clearing, adding
 * game rows one at a time or as a whole list, filter info, offers and a bet slip banner.
 */
package casino.interfaces

import casino.viewModels.CasinoCategoryFilters
import casino.viewModels.GameViewModel
import casino.viewModels.TitledViewModel

interface CasinoHubListView {

    fun setLoading(isLoading: Boolean)

    fun clearList()

    fun addPlayer(player: GameViewModel)

    fun addInfo(filters: CasinoCategoryFilters)

    fun showPlayers(players: List<GameViewModel>)

    fun showOffers(offers: List<TitledViewModel>)

    fun showBetSlip(title: String, count: Int, url: String)

    fun hideBetSlip()

    fun onRefresh()

    /**
     * Reports progress as current out of count, tagged with a caller label.
     */
    fun showProgress(caller: String, current: Int, count: Int)
}
