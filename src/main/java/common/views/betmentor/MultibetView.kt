/*
 * Declares the screen contract that a presenter drives for a multi-bet panel. Its setters show or
 * hide sections, fill in quick amounts, totals, currency and button labels, switch loading states,
 * and attach the bet and range list adapters and the input listeners. User actions travel the
 * other way, through MultibetListener callbacks delivered to each listener registered through the
 * inherited registry.
 */
package common.views.betmentor

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import common.models.sportsbook.AmountsDto
import common.views.common.ListenerRegistry
import gr.valdelor.sportsbook.adapters.MultibetAdapter
import gr.valdelor.sportsbook.adapters.MultibetRangeAdapter

interface MultibetView : ListenerRegistry<MultibetView.MultibetListener, Void> {
    /**
     * The input's current editable text, read at call time, so it reflects what the user has typed
     * so far.
     */
    val inputText: Editable?

    fun setTitleResource(titleId: Int)

    fun bindClickListeners()

    fun focusInput()

    fun setContainerAlphaAndVisibility(alpha: Float, visibility: Int)

    fun setSecondaryVisibility(visibility: Int)

    /**
     * isRefreshing picks the pull-to-refresh spinner. Otherwise isLoading swaps the bet list for a
     * placeholder.
     */
    fun setLoading(isLoading: Boolean, isRefreshing: Boolean)

    fun setFooterVisibility(visibility: Int)

    fun setAmountHolderVisible(visible: Boolean)

    fun setAmounts(amounts: AmountsDto)

    fun setInputText(text: String)

    fun setCurrency(currency: String)

    fun setButtonText(text: String)

    fun setButtonCurrency(currency: String)

    fun setRecyclerVisibility(visibility: Int)

    fun setTotals(totalOdds: String, totalWinnings: String)

    fun setButtonEnabled(enable: Boolean)

    fun setButtonVisible(visible: Boolean)

    fun showError(error: String, context: Context)

    fun setFakeWinningsText(mFakeWinningsText: String)

    fun hasAdapter(): Boolean

    /**
     * True when the first button's label already contains the given currency text.
     */
    fun isCurrencyShown(currency: String): Boolean

    fun setBetsAdapter(
        layoutManager: LinearLayoutManager, adapter: MultibetAdapter,
        multibetAdapterListener: MultibetAdapter.MultibetListener
    )

    fun setSummaryAlpha(alpha: Float)

    fun setRowVisibility(visibility: Int)

    fun setRangeAdapter(
        layoutManager: LinearLayoutManager, adapter: MultibetRangeAdapter,
        onMultibetRangeAdapterListener: MultibetRangeAdapter.RangeSelectionListener
    )

    fun setInputListeners(
        filters: Array<InputFilter>, onEditorActionListener: TextView.OnEditorActionListener,
        onFocusChangeListener: View.OnFocusChangeListener
    )

    interface MultibetListener {
        fun onCloseClicked()

        fun onAcceptClicked()

        // price is the tapped quick amount as a Float, and view is the label that was tapped.
        fun onAmountSelected(price: Float, view: TextView)

        fun onFirstButtonClicked()

        fun onSecondButtonClicked()
    }
}
