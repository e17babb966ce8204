/*
 * Declares the receipt screen's display operations and the callbacks it raises for keep, clear,
 * share, the notification toggle and the two secondary buttons. Both row-adding methods take
 * betReturns, but addBetRowWithCount takes it before odds and addBetRow takes it after, so
 * positional callers must follow each signature.
 */
package common.views.receipt

import common.views.common.ListenerRegistry

interface ReceiptContract : ListenerRegistry<ReceiptContract.ReceiptListener, Nothing> {
    interface ReceiptListener {
        fun onKeepClicked()
        fun onClearClicked()
        /**
         * Receives the switch's new checked state.
         */
        fun onNotifyChanged(isChecked: Boolean)
        fun onShareClicked()
        fun onSecondaryInfoClicked()
        fun onSecondaryActionClicked()
    }

    fun hideKeepSuggest()
    fun setNumOfBets(numOfBets: Int)
    fun setTotalPaid(totalPaid: Float, currency: String)
    fun hideBetRow()
    fun hideInfoRow()
    fun showCheckedInfo()
    /**
     * Adds a receipt row showing stake x odds = returns
     */
    fun addBetRow(betTitle: String, betId: String, betValue: Float, odds: Float, betReturns: Float, currency: String)

    fun showInfoAction()
    /**
     * Adds a receipt row showing stake x bet count = returns
     */
    fun addBetRowWithCount(betTitle: String, betId: String, betValue: Float, betReturns: Float, odds: Float, numOfBets: Int, currency: String)
    fun setTaxes(taxToPay: Float, taxBack: Float, taxes: Float, currency: String)
    fun showRetryAction()
    fun setTotalReturns(totalReturns: Float, currency: String)
    fun hideNotificationGroup()
}
