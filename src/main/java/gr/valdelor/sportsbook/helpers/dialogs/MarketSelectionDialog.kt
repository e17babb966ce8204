/*
 * Bottom-anchored animated dialog that lists market names as radio rows and reports the tapped
 * row's index to a listener. onCreate must run first, because it sets the layout that
 * populateMarkets searches and binds titleView. populateMarkets then rebuilds the rows and checks
 * the preselected one. A tap unchecks every row, checks the tapped one, notifies the listener and
 * dismisses the dialog.
 */
package gr.valdelor.sportsbook.helpers.dialogs

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import com.kaizengaming.betano.R

import common.helpers.AnimatedDialog
import gr.valdelor.sportsbook.ViewIds

class MarketSelectionDialog(
    context: Context,
    themeResId: Int,
    val listener: MarketSelectionListener
): AnimatedDialog(context, themeResId, R.style.CustomPopupDialogAnimation, Gravity.BOTTOM) {

    lateinit var titleView: TextView
    /**
     * Row views kept in the same order as the markets list, so a row's position here equals the
     * index passed to the listener.
     */
    private val optionViews = mutableListOf<View>()

    fun populateMarkets(markets: List<String?>, selectedIndex: Int) {
        // Clearing both this list and the container lets repeated calls rebuild the rows instead
        // of appending duplicates.
        optionViews.clear()

        findViewById<LinearLayout>(ViewIds.marketsContainer).removeAllViews()

        markets.forEachIndexed { index, market ->
            val view = layoutInflater.inflate(R.layout.market_dialog_item, this.findViewById(ViewIds.marketsContainer), false)

            view.findViewById<TextView>(ViewIds.marketName).text = market

            view.setOnClickListener {
                handleMarketClick(view, index)
            }

            findViewById<LinearLayout>(ViewIds.marketsContainer).addView(view)
            optionViews.add(view)

            // The last item has no divider below it
            if (index == markets.size - 1) {
                view.findViewById<View>(ViewIds.marketDivider)?.apply {
                    visibility = View.GONE
                }
            }
        }

        // selectedIndex must lie within markets, so an empty list or an out-of-range index throws
        // IndexOutOfBoundsException.
        optionViews[selectedIndex].findViewById<RadioButton>(ViewIds.marketRadioButton).isChecked = true
    }

    private fun handleMarketClick(view: View, index: Int) {
        for (optionView in optionViews) {
            optionView.findViewById<RadioButton>(ViewIds.marketRadioButton).isChecked = false
        }

        view.findViewById<RadioButton>(ViewIds.marketRadioButton).isChecked = true
        // The listener is notified before dismiss, while the dialog is still showing.
        listener.onMarketSelected(index)
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.player_markets_custom_dialog)
        titleView = findViewById(R.id.markets_dialog_title)
    }

    /**
     * Must only be called after onCreate, because titleView is lateinit and reading it earlier
     * throws.
     */
    fun setTitle(title: String) {
        titleView.text = title
    }
}
