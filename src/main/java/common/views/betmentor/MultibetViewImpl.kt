/*
 * Implements MultibetView over a layout inflated once at construction, and looks up each widget by
 * id from that root on every call instead of keeping references. Taps are passed to all registered
 * listeners: bindClickListeners wires close, accept and the two extra buttons, while setAmounts
 * wires the three quick-amount labels to the amounts it receives. Some setters build on text that
 * an earlier call wrote. setCurrency appends to the labels filled by setAmounts, and
 * setButtonCurrency reformats the label left by setButtonText, so each pair has to run in that
 * order.
 */
package common.views.betmentor

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.shimmer.ShimmerFrameLayout
import com.kaizengaming.betano.R
import common.helpers.AppUtils
import common.helpers.CurrencyFormatter
import common.helpers.ViewAnimator
import common.models.sportsbook.AmountsDto
import common.views.common.BaseListenerView
import gr.valdelor.sportsbook.ViewIds
import gr.valdelor.sportsbook.adapters.MultibetAdapter
import gr.valdelor.sportsbook.adapters.MultibetRangeAdapter
import java.util.Locale

class MultibetViewImpl(val inflater: LayoutInflater, container: ViewGroup?) :
    BaseListenerView<MultibetView.MultibetListener, Void>(), MultibetView {
    /**
     * Returns the layout inflated in the initializer below, which is ready once construction has
     * finished.
     */
    override fun getRootView(): View = rootView

    /**
     * Inflated with attachToRoot false, so container only supplies layout parameters and the
     * caller has to add the returned view to the hierarchy itself.
     */
    private val rootView: View =
        inflater.inflate(R.layout.fragment_multibet, container, false)

    override fun setTitleResource(titleId: Int) {
        rootView.findViewById<AppCompatTextView>(ViewIds.tvTitle)
            .setText(titleId)
    }

    override fun bindClickListeners() {
        // The swipe gesture is turned off, so the refresh spinner only shows when setLoading sets
        // it.
        rootView.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout)
            .setEnabled(false)
        rootView.findViewById<ImageButton>(ViewIds.ibClose)
            .setOnClickListener { listeners.forEach { listener: MultibetView.MultibetListener -> listener.onCloseClicked() } }
        rootView.findViewById<AppCompatButton>(ViewIds.btnAccept)
            .setOnClickListener { listeners.forEach { listener: MultibetView.MultibetListener -> listener.onAcceptClicked() } }
        rootView.findViewById<AppCompatButton>(ViewIds.btnFirst)
            .setOnClickListener { listeners.forEach { obj: MultibetView.MultibetListener -> obj.onFirstButtonClicked() } }
        rootView.findViewById<AppCompatButton>(ViewIds.btnSecond)
            .setOnClickListener { listeners.forEach { obj: MultibetView.MultibetListener -> obj.onSecondButtonClicked() } }
    }

    /**
     * Fetched from the field on every access rather than stored.
     */
    override val inputText: Editable?
        get() = rootView.findViewById<AppCompatEditText>(ViewIds.etInput)
            .getText()

    /**
     * Puts the cursor after the last character once the field has focus. For example, the text
     * "25" gives selection index 2, and null text falls back to 0.
     */
    override fun focusInput() {
        rootView.findViewById<AppCompatEditText>(ViewIds.etInput)
            .requestFocus()
        rootView.findViewById<AppCompatEditText>(ViewIds.etInput)
            .setSelection(
                rootView.findViewById<AppCompatEditText>(ViewIds.etInput)
                    .getText()
                    ?.length ?: 0
            )
    }

    override fun setContainerAlphaAndVisibility(alpha: Float, visibility: Int) {
        rootView.findViewById<ConstraintLayout>(ViewIds.clContainer)
            .setAlpha(alpha)
        rootView.findViewById<ConstraintLayout>(ViewIds.clContainer)
            .setVisibility(visibility)
    }

    override fun setSecondaryVisibility(visibility: Int) {
        rootView.findViewById<LinearLayout>(ViewIds.llSecondary)
            .setVisibility(visibility)
    }

    override fun setLoading(isLoading: Boolean, isRefreshing: Boolean) {
        // There are three cases. While refreshing, the swipe spinner mirrors isLoading and the bet
        // list stays as it is. During a first load, the bet list is hidden and the shimmer
        // placeholder shown. When loading ends, the shimmer is animated away only if it is still
        // visible, so repeated false calls do nothing.
        if (isRefreshing) {
            rootView.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout)
                .setRefreshing(isLoading)
        } else if (isLoading) {
            rootView.findViewById<RecyclerView>(ViewIds.rvBets)
                .setVisibility(View.GONE)
            rootView.findViewById<ShimmerFrameLayout>(ViewIds.shimmerLayout)
                .setVisibility(View.VISIBLE)
        } else if (rootView.findViewById<ShimmerFrameLayout>(ViewIds.shimmerLayout)
                .getVisibility() == View.VISIBLE
        ) {
            // Hides the shimmer through ViewAnimator; the two callbacks stop the shimmer animation
            // and then set the view to GONE.
            ViewAnimator.animateVisibility(
                rootView.findViewById<ShimmerFrameLayout>(ViewIds.shimmerLayout),
                false,
                Runnable { rootView.findViewById<ShimmerFrameLayout>(ViewIds.shimmerLayout).stopShimmer() },
                Runnable {
                    rootView.findViewById<ShimmerFrameLayout>(ViewIds.shimmerLayout)
                        .setVisibility(View.GONE)
                }
            )
        }
    }

    override fun setFooterVisibility(visibility: Int) {
        rootView.findViewById<LinearLayout>(ViewIds.llFooter).setVisibility(visibility)
    }

    override fun setAmountHolderVisible(visible: Boolean) {
        rootView.findViewById<LinearLayout>(ViewIds.flAmountHolder)
            .setVisibility(if (visible) View.VISIBLE else View.GONE)
    }

    /**
     * Each amount is formatted by AppUtils.formatDecimal using the device's default locale, with
     * no currency; setCurrency adds that afterwards.
     */
    override fun setAmounts(amounts: AmountsDto) {
        rootView.findViewById<LinearLayout>(ViewIds.flAmountHolder)
            .findViewById<TextView>(ViewIds.tvAmountOne)
            .setText(
                AppUtils.formatDecimal(
                    amounts.firstAmount,
                    0,
                    0,
                    Locale.getDefault()
                )
            )
        rootView.findViewById<LinearLayout>(ViewIds.flAmountHolder)
            .findViewById<TextView>(ViewIds.tvAmountTwo)
            .setText(
                AppUtils.formatDecimal(
                    amounts.secondAmount,
                    0,
                    0,
                    Locale.getDefault()
                )
            )
        rootView.findViewById<LinearLayout>(ViewIds.flAmountHolder)
            .findViewById<TextView>(ViewIds.tvAmountThree)
            .setText(
                AppUtils.formatDecimal(
                    amounts.thirdAmount,
                    0,
                    0,
                    Locale.getDefault()
                )
            )
        // Each click handler captures this call's amounts object, so a later setAmounts replaces
        // the values that get reported. Listeners receive the raw number rather than the label
        // text, which may carry a currency suffix.
        rootView.findViewById<LinearLayout>(ViewIds.flAmountHolder)
            .findViewById<TextView>(ViewIds.tvAmountOne)
            .setOnClickListener { v: View? ->
                listeners.forEach { listener: MultibetView.MultibetListener ->
                    listener.onAmountSelected(
                        amounts.firstAmount.toFloat(),
                        rootView
                            .findViewById<LinearLayout>(ViewIds.flAmountHolder)
                            .findViewById<TextView>(ViewIds.tvAmountOne)
                    )
                }
            }
        rootView.findViewById<LinearLayout>(ViewIds.flAmountHolder)
            .findViewById<TextView>(ViewIds.tvAmountTwo)
            .setOnClickListener { v: View? ->
                listeners.forEach { listener: MultibetView.MultibetListener ->
                    listener.onAmountSelected(
                        amounts.secondAmount.toFloat(),
                        rootView
                            .findViewById<LinearLayout>(ViewIds.flAmountHolder)
                            .findViewById<TextView>(ViewIds.tvAmountTwo)
                    )
                }
            }
        rootView.findViewById<LinearLayout>(ViewIds.flAmountHolder)
            .findViewById<TextView>(ViewIds.tvAmountThree)
            .setOnClickListener { v: View? ->
                listeners.forEach { listener: MultibetView.MultibetListener ->
                    listener.onAmountSelected(
                        amounts.thirdAmount.toFloat(),
                        rootView
                            .findViewById<LinearLayout>(ViewIds.flAmountHolder)
                            .findViewById<TextView>(ViewIds.tvAmountThree)
                    )
                }
            }
    }

    override fun setInputText(text: String) {
        rootView.findViewById<AppCompatEditText>(ViewIds.etInput).setText(text)
    }

    // Appends the currency to the quick amounts unless it is already shown
    @SuppressLint("SetTextI18n")
    override fun setCurrency(currency: String) {
        rootView.findViewById<TextView>(ViewIds.tvCurrency).text = currency
        // Only the first label is checked, and that result decides for all three labels. For
        // example, "10" with currency "€" becomes "10€", and a second call finds "€" there and
        // leaves all three unchanged.
        if (rootView.findViewById<LinearLayout>(ViewIds.flAmountHolder)
                .findViewById<TextView>(ViewIds.tvAmountOne).text != null && !rootView.findViewById<LinearLayout>(
                ViewIds.flAmountHolder
            ).findViewById<TextView>(ViewIds.tvAmountOne)
                .getText().toString().contains(currency)
        ) {
            rootView.findViewById<LinearLayout>(ViewIds.flAmountHolder)
                .findViewById<TextView>(ViewIds.tvAmountOne).text =
                rootView.findViewById<LinearLayout>(ViewIds.flAmountHolder).findViewById<TextView>(ViewIds.tvAmountOne)
                    .getText().toString() + currency
            rootView.findViewById<LinearLayout>(ViewIds.flAmountHolder)
                .findViewById<TextView>(ViewIds.tvAmountTwo).text =
                rootView.findViewById<LinearLayout>(ViewIds.flAmountHolder).findViewById<TextView>(ViewIds.tvAmountTwo)
                    .getText().toString() + currency
            rootView.findViewById<LinearLayout>(ViewIds.flAmountHolder)
                .findViewById<TextView>(ViewIds.tvAmountThree).text =
                rootView.findViewById<LinearLayout>(ViewIds.flAmountHolder).findViewById<TextView>(ViewIds.tvAmountThree)
                    .getText().toString() + currency
        }
    }

    override fun setButtonText(text: String) {
        rootView.findViewById<AppCompatButton>(ViewIds.btnFirst).setText(text)
    }

    override fun setButtonCurrency(currency: String) {
        // Uses the button's current text as the balance to format, so setButtonText has to run
        // first. Calling it again works on text that has already been formatted; isCurrencyShown
        // can check for that.
        rootView.findViewById<AppCompatButton>(ViewIds.btnFirst).text =
            CurrencyFormatter.formatBalance(
                rootView.findViewById<AppCompatButton>(ViewIds.btnFirst)
                    .getText().toString(), currency
            )
    }

    override fun setRecyclerVisibility(visibility: Int) {
        rootView.findViewById<RecyclerView>(ViewIds.rvRange).setVisibility(visibility)
    }

    override fun setTotals(
        totalOdds: String,
        totalWinnings: String
    ) {
        rootView.findViewById<AppCompatTextView>(ViewIds.tvTotalOdds)
            .setText(totalOdds)
        rootView.findViewById<AppCompatTextView>(ViewIds.tvTotalWinnings)
            .setText(totalWinnings)
    }

    override fun setButtonEnabled(enable: Boolean) {
        rootView.findViewById<AppCompatButton>(ViewIds.btnAccept).isEnabled = enable
        // A disabled accept button is dimmed to 0.36 alpha, and enabling it restores full opacity.
        rootView.findViewById<AppCompatButton>(ViewIds.btnAccept).alpha =
            if (enable) 1.0f else 0.36f
    }

    override fun setButtonVisible(visible: Boolean) {
        // This targets btnOptional, a different button from the accept button that
        // setButtonEnabled changes.
        rootView.findViewById<AppCompatButton>(ViewIds.btnOptional)
            .setVisibility(if (visible) View.VISIBLE else View.GONE)
    }

    // Shows the message in a custom toast placed below the container
    override fun showError(error: String, context: Context) {
        // Posting to the container runs the body after pending layout, so the screen position and
        // height read below are measured values.
        rootView.findViewById<ConstraintLayout>(ViewIds.clContainer)
            .post {
                val location = IntArray(2)
                rootView.findViewById<ConstraintLayout>(ViewIds.clContainer).getLocationOnScreen(location)
                // The custom toast layout is inflated with no parent because it becomes the
                // toast's own view.
                val toast = inflater.inflate(R.layout.toast_custom_view, null)
                (toast.findViewById<View>(ViewIds.tvToastMessage) as TextView).text =
                    error
                // Created with an empty message because the inflated custom view below replaces
                // the default text view.
                val toastInstance = Toast.makeText(context, "", Toast.LENGTH_LONG)
                // The toast's top edge sits at the container's on-screen y plus its height passed
                // through AppUtils.toDp. For example, y 200 and height 300 give 200 + toDp(300).
                toastInstance.setGravity(
                    Gravity.TOP,
                    0,
                    location[1] + AppUtils.toDp(
                        rootView.findViewById<ConstraintLayout>(ViewIds.clContainer).height
                    )
                )
                toastInstance.view = toast
                toastInstance.show()
            }
    }

    override fun setFakeWinningsText(mFakeWinningsText: String) {
        rootView.findViewById<AppCompatButton>(ViewIds.btnSecond).text = mFakeWinningsText
    }

    override fun hasAdapter(): Boolean {
        // findViewById returns null when the id is absent from this layout, so this also gives
        // false in that case instead of throwing.
        return rootView.findViewById<RecyclerView>(ViewIds.rvBets) != null && rootView.findViewById<RecyclerView>(
            ViewIds.rvBets
        ).adapter != null
    }

    override fun isCurrencyShown(currency: String): Boolean {
        return rootView.findViewById<AppCompatButton>(ViewIds.btnFirst)
            .text != null && rootView.findViewById<AppCompatButton>(ViewIds.btnFirst)
            .getText()
            .toString()
            .contains(currency)
    }

    override fun setBetsAdapter(
        layoutManager: LinearLayoutManager,
        adapter: MultibetAdapter,
        multibetAdapterListener: MultibetAdapter.MultibetListener
    ) {
        rootView.findViewById<RecyclerView>(ViewIds.rvBets).layoutManager = layoutManager
        // The listener is set before the adapter is attached, so it is in place before the
        // RecyclerView starts binding rows.
        adapter.setListener(multibetAdapterListener)
        rootView.findViewById<RecyclerView>(ViewIds.rvBets).adapter = adapter
    }

    override fun setSummaryAlpha(alpha: Float) {
        rootView.findViewById<LinearLayout>(ViewIds.llSummary).alpha = alpha
    }

    override fun setRowVisibility(visibility: Int) {
        rootView.findViewById<LinearLayout>(ViewIds.llRow).visibility = visibility
    }

    override fun setRangeAdapter(
        layoutManager: LinearLayoutManager,
        adapter: MultibetRangeAdapter,
        onMultibetRangeAdapterListener: MultibetRangeAdapter.RangeSelectionListener
    ) {
        rootView.findViewById<RecyclerView>(ViewIds.rvRange).layoutManager = layoutManager
        // As with the bet list, the selection listener is set before attaching so the rows bound
        // first can already report selections.
        adapter.setSelectionListener(onMultibetRangeAdapterListener)
        rootView.findViewById<RecyclerView>(ViewIds.rvRange).adapter = adapter
    }

    override fun setInputListeners(
        filters: Array<InputFilter>,
        onEditorActionListener: TextView.OnEditorActionListener,
        onFocusChangeListener: View.OnFocusChangeListener
    ) {
        // Assigning filters replaces any filters already on the field rather than adding to them.
        rootView.findViewById<AppCompatEditText>(ViewIds.etInput).filters = filters
        rootView.findViewById<AppCompatEditText>(ViewIds.etInput)
            .setOnEditorActionListener(onEditorActionListener)
        rootView.findViewById<AppCompatEditText>(ViewIds.etInput)
            .setOnFocusChangeListener(onFocusChangeListener)
    }
}
