/*
 * Shows the markets of one event in a RecyclerView, with one row per market. bindEvent builds a
 * view model per market, marks each one selected, and refills the market list. getItemCount counts
 * markets, while rows are bound from marketViewModels at the same position, so both lists must
 * come from the same event. A selected row shows either a plain selection row or the scorecast
 * spinners, depending on isExpanded. Clicks and spinner picks change the view model and call
 * notifyItemChanged, so bindMarket redraws the row from that state. Highlighted rows turn saffron,
 * and a Handler timer clears them after five seconds.
 */
package gr.valdelor.sportsbook.adapters

import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatSpinner
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.kaizengaming.betano.R

import common.dependencyinjection.ViewFactory
import common.helpers.AppUtils
import common.helpers.SuccessCallback
import common.models.BaseResponse
import common.operation.footer.FooterOperation
import common.widgets.ClickableFrameLayout

import gr.valdelor.sportsbook.controllers.SportsbookApi
import gr.valdelor.sportsbook.helpers.BetslipManager2
import gr.valdelor.sportsbook.models.MarketDto
import gr.valdelor.sportsbook.models.ScorecastOddsDto
import gr.valdelor.sportsbook.models.events.EventDto
import gr.valdelor.sportsbook.viewModels.EventViewModel
import gr.valdelor.sportsbook.viewModels.MarketViewModel
import gr.valdelor.sportsbook.viewModels.BaseMarketViewModel
import gr.valdelor.sportsbook.viewModels.MarketViewModelFactory
import gr.valdelor.sportsbook.viewModels.ScorerMarketViewModel

import java.util.ArrayList

/**
 * Shows one row per market of the single event passed to bindEvent. Each row is a
 * BaseMarketViewModel: a plain market that toggles its selection row, or an expanded scorecast market
 * with scorer and exact-score spinners.
 */
class MarketSelectionAdapter(
    context: Context?,
    viewFactory: ViewFactory,
    fetchFooterDataOperation: FooterOperation
) :
    EventListAdapter(context, viewFactory, fetchFooterDataOperation) {

    /**
     * Set by bindEvent. Binding a selected plain market before bindEvent throws, because
     * bindSelectionRow reads this value.
     */
    private lateinit var eventViewModel: EventViewModel

    /**
     * Only drives getItemCount. Row content comes from marketViewModels, which is built from the
     * same event.markets list, so the indexes line up.
     */
    private val markets = ArrayList<MarketDto>()

    private val marketViewModels = ArrayList<BaseMarketViewModel>()

    /**
     * Holds the view models that already have a clear timer posted. HashSet.add returns false for
     * a model already present, so re-binding a highlighted row within the five seconds posts no
     * second timer.
     */
    private val pendingHighlights = HashSet<BaseMarketViewModel>()

    override fun getItemCount(): Int {
        return markets.size
    }

    /**
     * Listens for clicks on the row container and on the clear, add and note buttons, and for
     * selections on both spinners. Each handler works on whichever view model the holder was last
     * bound to.
     */
    inner class MarketViewHolder(view: View) : RecyclerView.ViewHolder(view), AdapterView.OnItemSelectedListener, View.OnClickListener {

        private val titleView: TextView
        private val toggleIcon: ImageView
        private val zeroRakeIcon: ImageView
        private val scecastOddsView: TextView

        private val selectionRow: LinearLayout
        private val scorecastHolder: FrameLayout
        private val marketContainer: FrameLayout
        val marketLayout: LinearLayout

        private val scorerSpinner: AppCompatSpinner
        private val exactScoreSpinner: AppCompatSpinner

        private val clearButton: ClickableFrameLayout
        private val addButton: ClickableFrameLayout

        private val noteButton: AppCompatImageButton

        /**
         * Stays null until bind is called, and onClick returns early while it is null. The private
         * setter means only bind can replace it.
         */
        var marketViewModel: BaseMarketViewModel? = null
            private set

        /**
         * Both adapters are created again on every bindMarket of an expanded market, so a recycled
         * holder never keeps the previous market's items.
         */
        private var scorerAdapter: PlaceholderSpinnerAdapter? = null
        private var exactScoreAdapter: PlaceholderSpinnerAdapter? = null

        init {
            titleView = view.findViewById(R.id.tv_selection_title)
            toggleIcon = view.findViewById(R.id.iv_market_toggle)
            zeroRakeIcon = view.findViewById(R.id.iv_zero_rake)
            scecastOddsView = view.findViewById(R.id.tv_scorecast_odds)
            zeroRakeIcon.setImageResource(R.drawable.zero_ganiota_v3)

            selectionRow = view.findViewById(R.id.ll_selection_row_holder)
            scorecastHolder = view.findViewById(R.id.fl_scorecast_holder)
            marketContainer = view.findViewById(R.id.cv_market_container)
            marketLayout = view.findViewById(R.id.ll_market)

            scorerSpinner = view.findViewById(R.id.sp_scorer)
            exactScoreSpinner = view.findViewById(R.id.sp_exact_score)

            clearButton = view.findViewById(R.id.btn_scorecast_clear)
            addButton = view.findViewById(R.id.btn_scorecast_add)

            noteButton = view.findViewById(R.id.ib_market_note)

            clearButton.setOnClickListener(this)
            addButton.setOnClickListener(this)
            marketContainer.setOnClickListener(this)
            noteButton.setOnClickListener(this)
        }

        /**
         * Stores the flag on the view model and asks the adapter to redraw this row, so bindMarket
         * rebuilds it from the new state.
         */
        private fun setSelectedState(scorerMarketViewModel: ScorerMarketViewModel, selectable: Boolean) {
            scorerMarketViewModel.setSelectable(selectable)
            notifyItemChanged(adapterPosition)
        }

        private fun submitScorecast(scorerMarketViewModel: ScorerMarketViewModel) {
            val scorerIndex = scorerMarketViewModel.selectedScorerIndex
            val exactScoreIndex = scorerMarketViewModel.selectedExactScoreIndex

            // -1 means that spinner has no pick yet. For example, a scorer at index 3 with the
            // exact score still -1 only redraws the row: no odds request is made until both are
            // chosen.
            if (scorerIndex == -1 || exactScoreIndex == -1) {
                notifyItemChanged(adapterPosition)
                return
            }

            // The row is redrawn once before the request and again when it answers.
            setSelectedState(scorerMarketViewModel, true)

            val scorer = scorerMarketViewModel.selectedScorer
            val exactScore = scorerMarketViewModel.selectedExactScore

            // On success the returned odds become selectedId, which bindMarket adds to the add
            // label and uses to enable the add button. On error selectedId is left as it was and
            // the row is only redrawn.
            SportsbookApi<ScorecastOddsDto>().getScorecastOdds(scorer.betRef, exactScore.betRef, object : SuccessCallback<BaseResponse<ScorecastOddsDto>>() {
                override fun accept(result: BaseResponse<ScorecastOddsDto>?) {
                    val viewModel = scorerMarketViewModel
                    // A null result or missing data sets selectedId to null, which leaves the add
                    // button disabled.
                    viewModel.selectedId = result?.data?.scorecastOdds
                    setSelectedState(viewModel, true)
                }
            }, object : SuccessCallback<VolleyError>() {
                override fun accept(result: VolleyError?) {
                    val viewModel = scorerMarketViewModel
                    setSelectedState(viewModel, true)
                }
            })
        }

        /**
         * Redraws the whole row from marketViewModel in order: title and note button, spinner or
         * zero-rake setup, visibility by selection state, then background by highlight.
         */
        private fun bindMarket() {
            titleView.text = marketViewModel!!.market.name

            noteButton.visibility = if (AppUtils.isNonEmptyString(marketViewModel!!.market.notes)) View.VISIBLE else View.GONE

            when {
                // isExpanded picks the cast used later: expanded rows are treated as
                // ScorerMarketViewModel, all others as MarketViewModel.
                marketViewModel!!.isExpanded -> {
                    scorerAdapter = PlaceholderSpinnerAdapter(itemView.context, AppUtils.getString(R.string.scorecast___choose_scorer))
                    exactScoreAdapter = PlaceholderSpinnerAdapter(itemView.context, AppUtils.getString(R.string.scorecast___choose_score))
                    scorerSpinner.adapter = scorerAdapter
                    exactScoreSpinner.adapter = exactScoreAdapter
                    scorerSpinner.onItemSelectedListener = this
                    exactScoreSpinner.onItemSelectedListener = this
                    zeroRakeIcon.visibility = View.GONE
                }
                else -> {
                    val viewModel = marketViewModel as MarketViewModel
                    zeroRakeIcon.visibility = if (viewModel.hasZeroRake) View.VISIBLE else View.GONE
                    // The tooltip reads the holder's view model when it is clicked, not the one
                    // bound here.
                    zeroRakeIcon.setOnClickListener { showZeroRakeTooltip(this, it) }
                }
            }

            if (marketViewModel!!.isSelected) {
                toggleIcon.isSelected = true

                if (marketViewModel!!.isExpanded) {
                    val viewModel = marketViewModel as ScorerMarketViewModel
                    scorecastHolder.visibility = View.VISIBLE
                    selectionRow.visibility = View.GONE

                    // The spinners list the view model's filtered scorers and exact scores.
                    scorerAdapter!!.items = viewModel.filteredScorers
                    exactScoreAdapter!!.items = viewModel.filteredExactScores

                    // Each spinner stays enabled only while its index is -1, so a chosen value is
                    // locked until the clear button resets it.
                    scorerSpinner.isEnabled = viewModel.selectedScorerIndex == -1
                    exactScoreSpinner.isEnabled = viewModel.selectedExactScoreIndex == -1

                    // An index of -1 shows position 0. onItemSelected stores a position only when
                    // the adapter's userTouched flag is set.
                    scorerSpinner.setSelection(if (viewModel.selectedScorerIndex == -1) 0 else viewModel.selectedScorerIndex)
                    exactScoreSpinner.setSelection(if (viewModel.selectedExactScoreIndex == -1) 0 else viewModel.selectedExactScoreIndex)

                    // With a selectedId of 12.50, the label is the add text followed by " 12.50".
                    // Without one, it is the add text alone.
                    scecastOddsView.text = String.format("%s%s",
                            AppUtils.getString(R.string.scorecast___add),
                            if (viewModel.selectedId == null) "" else String.format(" %s", viewModel.selectedId))

                    addButton.isEnabled = viewModel.selectedId != null
                } else {
                    val viewModel = marketViewModel as MarketViewModel
                    scorecastHolder.visibility = View.GONE
                    selectionRow.visibility = View.VISIBLE

                    bindSelectionRow(selectionRow, eventViewModel, viewModel, false)
                }
            }

            // Unselected rows hide both the selection row and the scorecast holder, whatever kind
            // of market they show.
            if (!marketViewModel!!.isSelected) {
                toggleIcon.isSelected = false
                selectionRow.visibility = View.GONE
                scorecastHolder.visibility = View.GONE
            }

            if (marketViewModel!!.isHighlighted) {
                marketLayout.setBackgroundColor(AppUtils.getColor(R.color.saffron))
                // The highlight is cleared again after five seconds.
                val highlighted = marketViewModel!!
                // The first bind of a highlighted model posts the timer. Further binds within five
                // seconds find the model already in the set and post nothing.
                if (pendingHighlights.add(highlighted)) {
                    Handler().postDelayed({
                        pendingHighlights.remove(highlighted)
                        // If the holder still shows the same model, its background and flag are
                        // reset directly. If the holder was recycled to another market, the flag
                        // is cleared on the model and its own row is redrawn, unless bindEvent has
                        // since replaced the model and indexOf returns -1.
                        if (marketViewModel === highlighted) resetHighlight(this) else {
                            highlighted.isHighlighted = false
                            val position = marketViewModels.indexOf(highlighted)
                            if (position != -1) notifyItemChanged(position)
                        }
                    }, 5000L)
                }
            } else {
                marketLayout.setBackgroundColor(AppUtils.getColor(R.color.white))
            }
        }

        fun bind(viewModel: BaseMarketViewModel) {
            marketViewModel = viewModel
            bindMarket()
        }

        override fun onClick(view: View) {
            if (marketViewModel == null) {
                return
            }

            when (view.id) {
                R.id.cv_market_container -> {
                    // Flips the saved selection, then redraws the row so bindMarket shows or hides
                    // the selection row or the scorecast holder.
                    marketViewModel!!.saveStateWithoutKey(!marketViewModel!!.isSelected)
                    toggleIcon.isSelected = marketViewModel!!.isSelected
                    notifyItemChanged(adapterPosition)
                }
                R.id.btn_scorecast_clear -> {
                    val viewModel = marketViewModel as ScorerMarketViewModel
                    // After clearing the view model, the current adapters are marked untouched
                    // before the row is redrawn.
                    viewModel.clearSelection()
                    scorerAdapter!!.userTouched = false
                    exactScoreAdapter!!.userTouched = false
                    notifyItemChanged(adapterPosition)
                }
                R.id.btn_scorecast_add -> {
                    val viewModel = marketViewModel as ScorerMarketViewModel
                    // The scorecast goes to the betslip only when both a scorer and an exact score
                    // are chosen. The row is not redrawn here.
                    if (viewModel.selectedScorer != null && viewModel.selectedExactScore != null) {
                        BetslipManager2.getInstance().addScorecast(viewModel.selectedScorer, viewModel.selectedExactScore)
                    }
                }
                R.id.ib_market_note -> {
                    // The market notes are shown in a dialog with no title.
                    AppUtils.showOkCancelDialog(itemView.context, null, marketViewModel!!.market.notes, false)
                }
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>?) = Unit

        /**
         * Ignored for non-expanded markets. The spinner is disabled at once so a second pick
         * cannot fire before the odds request, and bindMarket later sets the real enabled state
         * from the stored index.
         */
        override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
            if (marketViewModel!!.isExpanded) {
                val viewModel = marketViewModel as ScorerMarketViewModel
                when (parent.id) {
                    R.id.sp_scorer -> {
                        if (scorerAdapter!!.userTouched) {
                            viewModel.selectedScorerIndex = position
                            // The spinner's functional state will be correctly set in the next "bindMarket" call.
                            parent.isEnabled = false
                            submitScorecast(viewModel)
                        }
                    }
                    R.id.sp_exact_score -> {
                        if (exactScoreAdapter!!.userTouched) {
                            viewModel.selectedExactScoreIndex = position
                            // The spinner's functional state will be correctly set in the next "bindMarket" call.
                            parent.isEnabled = false
                            submitScorecast(viewModel)
                        }
                    }
                }
            }
        }
    }

    /**
     * Every row uses the same layout, whatever the viewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MarketViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)

        val view: View
        val viewHolder: MarketViewHolder

        view = layoutInflater.inflate(R.layout.market_selection_light, parent, false)
        viewHolder = MarketViewHolder(view)

        return viewHolder

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // With as?, holders of any other type are skipped instead of causing a failed cast.
        val marketViewHolder = holder as? MarketViewHolder
        marketViewHolder?.bind(marketViewModels[position])
    }

    /**
     * Replaces the shown event. Its view models and market list are rebuilt together so positions
     * match.
     */
    fun bindEvent(event: EventDto) {
        eventViewModel = EventViewModel(event)

        marketViewModels.clear()
        // An event with no markets gives the empty range 0..-1, so the loop does not run. Every
        // market starts saved as selected, so all rows open expanded.
        for (index in 0..(event.markets.size - 1)) {
            marketViewModels.add(MarketViewModelFactory.create(event, event.markets[index]))
            marketViewModels[index].saveStateWithoutKey(true)
        }

        // The first load announces an inserted range from 0. Later loads call
        // notifyDataSetChanged, because the old and new counts can differ.
        if (markets.isEmpty()) {
            markets.addAll(event.markets)
            notifyItemRangeInserted(0, event.markets.size)
        } else {
            markets.clear()
            markets.addAll(event.markets)
            notifyDataSetChanged()
        }
    }

    companion object {
        /**
         * Puts the bound market's name into the zero-rake tooltip text, shown with an empty title.
         */
        private fun showZeroRakeTooltip(holder: MarketViewHolder, view: View) {
            AppUtils.showAlertDialog(holder.itemView
                    .context, "", String.format(AppUtils.getString(R.string.tooltip___zero_rake), holder.marketViewModel!!.market.name))
        }

        /**
         * Sets the background and clears the flag directly, without notifying the adapter.
         */
        private fun resetHighlight(holder: MarketViewHolder) {
            holder.marketLayout.setBackgroundColor(AppUtils.getColor(R.color.white))
            holder.marketViewModel!!.isHighlighted = false
        }
    }
}
