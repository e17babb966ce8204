/*
 * Contract between a quick-bet widget and its presenter. The view shows a selection, stake,
 * winnings and fees, and reports close, quick-stake, info and bet taps to registered Listener
 * instances.
 */
package common.views.speedbet

import common.views.common.ListenerRegistry
import gr.valdelor.sportsbook.viewModels.SelectionViewModel

interface SpeedbetView : ListenerRegistry<SpeedbetView.Listener?, Void?> {
    interface Listener {
        fun onClose()
        fun onQuickStake(amount: Float)
        fun onInfo()
        fun onBet()
    }

    fun bindActions()
    fun showSelection(selectionViewModel: SelectionViewModel)
    fun showWinnings(winnings: String)
    fun showAmount(amount: String)
    fun setBetVisible(visible: Boolean)
    fun showLoading()
    /**
     * Each btn label pairs with the stake of the same index.
     */
    fun setQuickStakes(
        btn1: String,
        btn2: String,
        btn3: String,
        stake1: Float,
        stake2: Float,
        stake3: Float
    )
    fun showFees(feesTitle: String, feedAmount: String)
    fun hideFees()

}
