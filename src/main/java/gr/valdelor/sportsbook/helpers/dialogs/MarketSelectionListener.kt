/*
 * Receives the index of the market row tapped in MarketSelectionDialog.
 */
package gr.valdelor.sportsbook.helpers.dialogs

interface MarketSelectionListener {
    fun onMarketSelected(marketIndex: Int)
}
