/*
 * Builds the bet receipt screen from one inflated layout. Fixed views are bound once in init, and
 * click and switch handlers forward user actions to every registered ReceiptListener. The override
 * methods fill in totals, taxes and visibility when asked. Per-bet rows are inflated from a
 * separate row layout and appended to a container in call order. The secondary area is not cached:
 * each method that changes it looks its views up again through ViewIds.
 */
package common.views.receipt

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.Group
import androidx.core.view.children

import com.kaizengaming.betano.R

import common.helpers.AppUtils
import common.helpers.CurrencyFormatter
import common.views.common.BaseListenerView
import common.widgets.ClickableFrameLayout

import gr.valdelor.sportsbook.ViewIds

import java.util.Locale

class ReceiptView(
        private val inflater: LayoutInflater,
        group: ViewGroup?
) : BaseListenerView<ReceiptContract.ReceiptListener, Nothing>(), ReceiptContract {

    /**
     * Inflated with attachToRoot false, so whoever uses getRootView() must add it to a parent.
     * Declared before the init block, so it exists when bindViews runs.
     */
    private val rootView = inflater.inflate(R.layout.fragment_receipt, group, false)
    private lateinit var numOfBetsTextView: TextView
    private lateinit var totalPaidTextView: TextView
    private lateinit var totalReturnsTextView: TextView
    private lateinit var taxTitleTextView: TextView
    private lateinit var taxToPayTextView: TextView
    private lateinit var taxBackTextView: TextView
    private lateinit var keepButton: View
    private lateinit var clearButton: View
    private lateinit var shareButton: ClickableFrameLayout
    private lateinit var notifySettledSwitch: SwitchCompat
    private lateinit var receiptHolder: LinearLayout
    private lateinit var notificationGroup: Group
    private lateinit var keepSuggestGroup: Group

    /**
     * bindViews must run before setupClickListeners, because the handlers are set on lateinit
     * fields that would throw if read before assignment.
     */
    init {
        bindViews()
        setupClickListeners()
    }

    private fun bindViews() {
        receiptHolder = rootView.findViewById(R.id.betslip_receipt_bets_container)
        numOfBetsTextView = rootView.findViewById(R.id.tv_num_of_bets_val)
        totalPaidTextView = rootView.findViewById(R.id.tv_total_val)
        totalReturnsTextView = rootView.findViewById(R.id.tv_max_return_val)
        taxToPayTextView = rootView.findViewById(R.id.tv_tax_val)
        taxBackTextView = rootView.findViewById(R.id.tv_tax_back_val)
        taxTitleTextView = rootView.findViewById(R.id.tv_tax_desc)
        keepButton = rootView.findViewById(R.id.button_keep)
        clearButton = rootView.findViewById(R.id.button_close)
        shareButton = rootView.findViewById(R.id.button_share)
        notifySettledSwitch = rootView.findViewById(R.id.switch_notification)
        notificationGroup = rootView.findViewById(R.id.receipt_notification_exclude_group)
        keepSuggestGroup = rootView.findViewById(R.id.receipt_keep_suggest_exclude_group)
    }

    /**
     * Format a receipt line:
     * bet < betAmount >
     * x
     * bet count < betQuantity >
     * =
     * bet returns < betReturns >
     */
    private fun formatBetSummary(betValue: Float, currency: String, numOfBets: Int, betReturns: Float): String {
        // For example, betValue 5, numOfBets 3 and betReturns 15 give the stake as currency, then
        // " X 3 = ", then 15 as currency. The count is printed raw, and the returns go through
        // formatCurrency with Locale.US rather than formatFloatCurrency.
        return String.format("%s X %s = %s",
                CurrencyFormatter.formatFloatCurrency(betValue, currency),
                numOfBets,
                CurrencyFormatter.formatCurrency(betReturns.toDouble(), currency, Locale.US))
    }

    /**
     * Format a receipt line:
     * bet < betAmount >
     * x
     * odds < odds >
     * =
     * bet returns < betReturns >
     */
    private fun formatOddsSummary(betValue: Float, currency: String, odds: Float, betReturns: Float): String {
        // Same shape as formatBetSummary, but the middle term is the odds passed through
        // formatNumber with 2 and Locale.US. Both money amounts use formatFloatCurrency.
        return String.format("%s X %s = %s",
                CurrencyFormatter.formatFloatCurrency(betValue, currency),
                CurrencyFormatter.formatNumber(odds.toDouble(), 2, Locale.US),
                CurrencyFormatter.formatFloatCurrency(betReturns, currency))
    }

    /**
     * Each handler reads listeners when the click happens, so listeners registered after
     * construction still receive events.
     */
    private fun setupClickListeners() {
        keepButton.setOnClickListener {
            listeners.forEach { it.onKeepClicked() }
        }

        clearButton.setOnClickListener {
            listeners.forEach { it.onClearClicked() }
        }

        // CompoundButton fires this for programmatic setChecked calls as well as for user toggles.
        notifySettledSwitch.setOnCheckedChangeListener { _, isChecked ->
            listeners.forEach { it.onNotifyChanged(isChecked) }
        }

        shareButton.setOnClickListener {
            listeners.forEach { it.onShareClicked() }
        }
    }

    override fun hideKeepSuggest() {
        keepSuggestGroup.visibility = View.GONE
    }

    override fun setNumOfBets(numOfBets: Int) {
        // The count is written as plain decimal text, so 3 becomes "3".
        numOfBetsTextView.text = String.format("%s", numOfBets)
    }

    override fun setTotalPaid(totalPaid: Float, currency: String) {
        totalPaidTextView.text = CurrencyFormatter.formatCurrency(totalPaid.toDouble(), currency, Locale.US)
    }

    override fun hideBetRow() {
        // Only the separator inside the first appended row is hidden; that row and later rows stay
        // visible. With no rows, nothing happens.
        if (receiptHolder.childCount > 0) {
            val firstChild = receiptHolder.children.first()

            //Hide seperator from firstChild
            firstChild.findViewById<View>(ViewIds.seperator)?.visibility = View.GONE
        }
    }

    override fun hideInfoRow() {
        // showCheckedInfo, showInfoAction and showRetryAction make these visible again.
        rootView.findViewById<TextView>(ViewIds.secondaryTitle).visibility = View.GONE
        rootView.findViewById<FrameLayout>(ViewIds.secondaryContainer).visibility = View.GONE
    }

    /**
     * Shows the info button instead of the action button and sets a green check as the left
     * drawable. Passing 0 for the other sides clears any info icon that showInfoAction set. No
     * click handler is attached here.
     */
    override fun showCheckedInfo() {
        rootView.findViewById<TextView>(ViewIds.secondaryTitle).visibility = View.VISIBLE
        rootView.findViewById<FrameLayout>(ViewIds.secondaryContainer).visibility = View.VISIBLE
        rootView.findViewById<ClickableFrameLayout>(ViewIds.secondaryActionButton).visibility = View.GONE
        rootView.findViewById<ClickableFrameLayout>(ViewIds.secondaryInfoButton).visibility = View.VISIBLE
        rootView.findViewById<TextView>(ViewIds.secondaryStatusText).setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.ic_check_green_no_bg,
            0,
            0,
            0
        )
    }

    /**
     * The row is inflated against receiptHolder for its layout params but is only attached by
     * addView at the end.
     */
    override fun addBetRow(betTitle: String, betId: String, betValue: Float, odds: Float, betReturns: Float, currency: String) {
        val betRow = inflater.inflate(R.layout.row_receipt, receiptHolder, false)

        val seperator = betRow.findViewById<View>(R.id.seperator)
        val tvTitle = betRow.findViewById<TextView>(R.id.tv_receipt_bet_title)
        val tvSummary = betRow.findViewById<TextView>(R.id.tv_receipt_bet_price)
        val tvDescription = betRow.findViewById<TextView>(R.id.tv_receipt_bet_description)
        val tvId = betRow.findViewById<TextView>(R.id.tv_receipt_bet_id)

        tvTitle.text = betTitle
        tvDescription.text = formatOddsSummary(betValue, currency, odds, betReturns = betReturns)
        // The price field repeats the odds, passed with 2 and Locale.US, instead of a money
        // amount.
        tvSummary.text = String.format("%s", AppUtils.formatDecimalWithDigits(odds.toDouble(), 2, Locale.US))
        tvId.text = String.format("ID: %s", betId)

        receiptHolder.addView(betRow)
    }

    /**
     * Same visibility as showCheckedInfo, but the status text also gets an info icon on its right
     * side. The info button is also given a handler that notifies listeners.
     */
    override fun showInfoAction() {
        rootView.findViewById<TextView>(ViewIds.secondaryTitle).visibility = View.VISIBLE
        rootView.findViewById<FrameLayout>(ViewIds.secondaryContainer).visibility = View.VISIBLE
        rootView.findViewById<ClickableFrameLayout>(ViewIds.secondaryActionButton).visibility = View.GONE
        rootView.findViewById<ClickableFrameLayout>(ViewIds.secondaryInfoButton).visibility = View.VISIBLE
        rootView.findViewById<TextView>(ViewIds.secondaryStatusText).setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.ic_check_green_no_bg,
            0,
            R.drawable.ic_info,
            0
        )
        // setOnClickListener replaces any earlier handler, so repeated calls do not stack
        // notifications.
        rootView.findViewById<ClickableFrameLayout>(ViewIds.secondaryInfoButton).setOnClickListener {
            listeners.forEach { it.onSecondaryInfoClicked() }
        }
    }

    /**
     * Same row build as addBetRow, except that the description comes from formatBetSummary using
     * numOfBets; the price field still shows the odds.
     */
    override fun addBetRowWithCount(betTitle: String, betId: String, betValue: Float, betReturns: Float, odds: Float, numOfBets: Int, currency: String) {
        val betRow = inflater.inflate(R.layout.row_receipt, receiptHolder, false)

        val seperator = betRow.findViewById<View>(R.id.seperator)
        val tvTitle = betRow.findViewById<TextView>(R.id.tv_receipt_bet_title)
        val tvSummary = betRow.findViewById<TextView>(R.id.tv_receipt_bet_price)
        val tvDescription = betRow.findViewById<TextView>(R.id.tv_receipt_bet_description)
        val tvId = betRow.findViewById<TextView>(R.id.tv_receipt_bet_id)

        tvTitle.text = betTitle
        tvDescription.text = formatBetSummary(betValue, currency, numOfBets, betReturns = betReturns)
        tvSummary.text = String.format("%s", AppUtils.formatDecimalWithDigits(odds.toDouble(), 2, Locale.US))
        tvId.text = String.format("ID: %s", betId)

        //Finally add all UI elements to container
        receiptHolder.addView(betRow)
    }

    override fun setTaxes(taxToPay: Float, taxBack: Float, taxes: Float, currency: String) {
        // The title is hidden only when both amounts are exactly 0, and nothing in this method
        // makes it visible again.
        if (taxToPay == 0f && taxBack == 0f) {
            taxTitleTextView.visibility = View.GONE
        }

        // Each line is shown only for a strictly positive amount, so a negative amount hides it
        // just as zero does. For example, taxToPay 0 and taxBack 1.5 keep the title, hide the pay
        // line and show the back line.
        taxToPayTextView.visibility = if (taxToPay > 0f) View.VISIBLE else View.GONE
        taxToPayTextView.text = CurrencyFormatter.formatCurrency(taxToPay.toDouble(), currency, Locale.US)

        taxBackTextView.visibility = if (taxBack > 0f) View.VISIBLE else View.GONE
        taxBackTextView.text = CurrencyFormatter.formatCurrency(taxes.toDouble(), currency, Locale.US)
    }

    /**
     * Opposite of showInfoAction: the action button is shown and wired to
     * onSecondaryActionClicked, and the info button is hidden. The status text drawables are left
     * as they were.
     */
    override fun showRetryAction() {
        rootView.findViewById<TextView>(ViewIds.secondaryTitle).visibility = View.VISIBLE
        rootView.findViewById<FrameLayout>(ViewIds.secondaryContainer).visibility = View.VISIBLE
        rootView.findViewById<ClickableFrameLayout>(ViewIds.secondaryActionButton).visibility = View.VISIBLE
        rootView.findViewById<ClickableFrameLayout>(ViewIds.secondaryInfoButton).visibility = View.GONE
        rootView.findViewById<ClickableFrameLayout>(ViewIds.secondaryActionButton).setOnClickListener {
            listeners.forEach { it.onSecondaryActionClicked() }
        }
    }
    override fun setTotalReturns(totalReturns: Float, currency: String) {
        totalReturnsTextView.text = CurrencyFormatter.formatCurrency(totalReturns.toDouble(), currency, Locale.US)
    }
    override fun hideNotificationGroup() {
        notificationGroup.visibility = View.GONE
    }
    override fun getRootView(): View = rootView
}
