/*
 * Inflates a quick-bet layout once in its constructor, exposes it as the root view, then fills its
 * texts and toggles its sections on demand. Taps go to every registered SpeedbetView.Listener
 * through small dispatch methods. The close, info and bet handlers are attached only when
 * bindActions is called, and the quick-stake handlers each time setQuickStakes runs. Each update
 * looks views up by id on the root at call time instead of keeping references.
 */
package common.views.speedbet

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.kaizengaming.betano.R
import common.helpers.AppUtils
import common.views.common.BaseListenerView
import common.widgets.ClickableFrameLayout
import gr.valdelor.sportsbook.ViewIds
import gr.valdelor.sportsbook.viewModels.SelectionViewModel

class SpeedbetWidget(private val inflater: LayoutInflater, container: ViewGroup?) : BaseListenerView<SpeedbetView.Listener?, Void?>(), SpeedbetView {
    private val rootView: View

    /**
     * Every listener receives the stake amount and the View argument is unused. A null entry in
     * the listener collection throws because of !!.
     */
    private fun dispatchQuickStake1(amount: Float, v: View) {
        for (listener in listeners) {
            listener!!.onQuickStake(amount)
        }
    }

    private fun dispatchQuickStake2(amount: Float, v: View) {
        for (listener in listeners) {
            listener!!.onQuickStake(amount)
        }
    }

    private fun dispatchQuickStake3(amount: Float, v: View) {
        for (listener in listeners) {
            listener!!.onQuickStake(amount)
        }
    }

    /**
     * Close, info and bet dispatch in the same way, one callback per registered listener, in the
     * collection's order.
     */
    private fun dispatchClose(v: View) {
        for (listener in listeners) {
            listener!!.onClose()
        }
    }

    private fun dispatchInfo(v: View) {
        for (listener in listeners) {
            listener!!.onInfo()
        }
    }

    private fun dispatchBet(v: View) {
        for (listener in listeners) {
            listener!!.onBet()
        }
    }

    override fun hideFees() {
        rootView.findViewById<LinearLayout>(ViewIds.feesLayout).visibility = View.GONE
    }

    override fun showFees(feesTitle: String, feedAmount: String) {
        rootView.findViewById<LinearLayout>(ViewIds.feesLayout).visibility = View.VISIBLE
        // An empty title leaves the previous title text in place, while the amount is always
        // overwritten.
        if (feesTitle.isNotEmpty()) {
            (rootView.findViewById<View>(ViewIds.feesTitleText) as TextView).text = feesTitle
        }
        (rootView.findViewById<View>(ViewIds.feesAmountText) as TextView).text = feedAmount
    }

    /**
     * A button shows its label with a + prefix, so btn1 "5" shows "+5", while a tap reports stake1
     * itself; the label and the amount are independent. Calling this again replaces the click
     * listeners rather than adding more.
     */
    @SuppressLint("SetTextI18n")
    override fun setQuickStakes(
        btn1: String, btn2: String, btn3: String,
        stake1: Float, stake2: Float, stake3: Float
    ) {
        (rootView.findViewById<View>(ViewIds.quickStakeButton1) as TextView).text = "+$btn1"
        (rootView.findViewById<View>(ViewIds.quickStakeButton2) as TextView).text = "+$btn2"
        (rootView.findViewById<View>(ViewIds.quickStakeButton3) as TextView).text = "+$btn3"
        (rootView.findViewById<View>(ViewIds.quickStakeButton1) as TextView).setOnClickListener { view: View ->
            dispatchQuickStake1(stake1, view)
        }
        (rootView.findViewById<View>(ViewIds.quickStakeButton2) as TextView).setOnClickListener { view: View ->
            dispatchQuickStake2(stake2, view)
        }
        (rootView.findViewById<View>(ViewIds.quickStakeButton3) as TextView).setOnClickListener { view: View ->
            dispatchQuickStake3(stake3, view)
        }
    }

    override fun getRootView(): View {
        return rootView
    }

    /**
     * Until this runs, taps on close, info and bet reach no listener. Calling it again replaces
     * the handlers.
     */
    override fun bindActions() {
        rootView.findViewById<ImageView>(ViewIds.closeButton)
            .setOnClickListener { view: View -> dispatchClose(view) }
        rootView.findViewById<ImageView>(ViewIds.infoButton)
            .setOnClickListener { view: View -> dispatchInfo(view) }
        rootView.findViewById<ClickableFrameLayout>(ViewIds.betButton)
            .setOnClickListener { view: View -> dispatchBet(view) }
    }

    override fun showSelection(selectionViewModel: SelectionViewModel) {
        val parentViewModel = selectionViewModel.parentViewModel
        val marketNameTextView = rootView.findViewById<View>(ViewIds.marketNameText) as AppCompatTextView
        // The market name is shown only when a parent model exists and AppUtils judges its name
        // non-empty; otherwise the text is cleared.
        marketNameTextView.text = if (parentViewModel != null && AppUtils.isNonEmptyString(
                parentViewModel.market.name
            )
        ) parentViewModel.market.name else ""


        val selection = selectionViewModel.selection
        // fullName is used unless it is null or empty; for example, a fullName of "" falls back to
        // name.
        val selectionName = if (selection.fullName != null && selection.fullName != "") selection.fullName else selection.name

        val tvName = rootView.findViewById<View>(ViewIds.selectionNameText) as AppCompatTextView
        tvName.text = String.format("%s", selectionName)


        val price = selectionViewModel.formattedPrice
        val tvPrice = rootView.findViewById<View>(ViewIds.priceText) as TextView
        tvPrice.text = price
    }

    override fun showWinnings(winnings: String) {
        (rootView.findViewById<View>(ViewIds.winningsText) as TextView).text = winnings
    }

    override fun showAmount(amount: String) {
        (rootView.findViewById<View>(ViewIds.amountText) as TextView).text = amount
    }

    /**
     * Enters a loading state. Close and the bet frame become GONE, the content becomes INVISIBLE
     * so it keeps its space, and the spinner appears. Only setBetVisible undoes any of this, and
     * only for the bet frame.
     */
    override fun showLoading() {
        (rootView.findViewById<View>(ViewIds.closeButton) as ImageView).visibility = View.GONE
        (rootView.findViewById<View>(ViewIds.loadingProgress) as ProgressBar).visibility = View.VISIBLE
        (rootView.findViewById<View>(ViewIds.contentLayout) as LinearLayout).visibility = View.INVISIBLE
        (rootView.findViewById<View>(ViewIds.betFrame) as FrameLayout).visibility = View.GONE
    }

    override fun setBetVisible(visible: Boolean) {
        val betButtonFrame: FrameLayout = rootView.findViewById<View>(ViewIds.betFrame) as FrameLayout
        betButtonFrame.visibility = if (visible) View.VISIBLE else View.GONE
    }

    init {
        // With attachToRoot false, the container only supplies layout parameters, and whoever uses
        // rootView must add it to a parent.
        rootView = inflater.inflate(R.layout.speedbet_light,container,false)
    }
}
