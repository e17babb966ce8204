/*
 * Binds one market row: a single selection button with its odds, a title and subtitle, an optional
 * flag, a rank with a colour marker, a separator, and a variable list of stat values. bind is the
 * entry point. It stores the row item, takes the selection at the market's selectionIndex, and
 * binds the other parts only when that index exists. A tap on the selection button adds that
 * selection to the betslip through the adapter and reports an event to the optional listener. A
 * tap on the holder reports the adapter position to clickListener. Stat child views are inflated
 * or removed to match the stat count and are reused across binds.
 */
package gr.valdelor.sportsbook.viewholders.events

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.kaizengaming.betano.R
import common.helpers.AppUtils
import common.helpers.ParamsCallback
import common.helpers.SuccessCallback
import common.helpers.specialCompetition.SpecialCompetitionEvents
import gr.valdelor.sportsbook.adapters.EventListAdapter
import gr.valdelor.sportsbook.helpers.SportsIconHelper
import gr.valdelor.sportsbook.ui.widgets.SelectionButton
import gr.valdelor.sportsbook.viewModels.MarketRowItem
import gr.valdelor.sportsbook.viewModels.SelectionViewModel

class SelectionRowViewHolder(
    private val baseEventAdapter: EventListAdapter,
    private val view: View,
    val listener: ParamsCallback?,
    clickListener: SuccessCallback<Int>
) : RecyclerView.ViewHolder(view) {

    /**
     * Assigned at the start of every bind. bindTitle and onSelectionTapped read it, and both run
     * only after bind has stored it.
     */
    private lateinit var selectionRowViewModel: MarketRowItem

    private val selectionHolder: ViewGroup = view.findViewById(R.id.cl_selection_holder)
    private val selectionImage: AppCompatImageView = view.findViewById(R.id.img_selection_image)
    private val indicatorsHolder: ViewGroup = view.findViewById(R.id.ll_row_indicators_holder)
    private val colorIndicator: View = view.findViewById(R.id.view_color_indicator)
    private val rankText: AppCompatTextView = view.findViewById(R.id.tv_row_rank)
    private val titleText: TextView = view.findViewById(R.id.tv_selection_title)
    private val subtitleText: TextView = view.findViewById(R.id.tv_selection_subtitle)
    /**
     * Only its first child is used, as the single selection view.
     */
    private val selectionsHolder: ViewGroup = view.findViewById(R.id.ll_selection_holder)
    private val statsHolder: ViewGroup = view.findViewById(R.id.ll_stats_holder)
    private val separator: View = view.findViewById(R.id.view_seperator)

    init {
        val suspended: View = view.findViewById(R.id.view_suspended)
        // The holder itself is passed so the callback reads adapterPosition at click time, which
        // reflects the row's current position.
        selectionHolder.setOnClickListener { onSelectionClick(clickListener, this, it) }
    }

    /**
     * A null or blank price hides the odds with INVISIBLE, which keeps their space, and shows the
     * suspended overlay. Otherwise the overlay shows only when the selection is unavailable. The
     * click listener is set again on each bind, so it captures the selection being bound now.
     */
    private fun bindSelection(selection: SelectionViewModel, selectionRoot: ViewGroup) {
        //binding selection view
        val oddsText = selectionRoot.findViewById<TextView>(R.id.tv_selection_odds)
        val selectionButton = selectionRoot.findViewById<SelectionButton>(R.id.sfl_selection)
        val suspendedView = selectionRoot.findViewById<View>(R.id.view_suspended)

        val formattedPrice = selection.formattedPrice
        if (formattedPrice.isNullOrBlank()) {
            oddsText.visibility = View.INVISIBLE
            suspendedView.visibility = View.VISIBLE
        } else {
            oddsText.visibility = View.VISIBLE
            oddsText.text = selection.formattedPrice
            suspendedView.visibility = if (selection.isUnavailable) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        selectionButton.setSelectionViewModel(selection)
        selectionButton.setOnClickListener { onSelectionTapped(this, selection, it) }
    }

    /**
     * The title and subtitle text come from the stored row while the blank check uses the
     * parameter; bind passes the same object for both. A null or blank subtitle is hidden.
     */
    private fun bindTitle(rowViewModel: MarketRowItem) {
        titleText.text = selectionRowViewModel.marketRow.title
        if (rowViewModel.marketRow.subtitle.isNullOrBlank()) {
            subtitleText.visibility = View.GONE
        } else {
            subtitleText.visibility = View.VISIBLE
            subtitleText.text = selectionRowViewModel.marketRow.subtitle
        }
    }

    /**
     * Visibility follows only whether the flag string is empty. Whatever drawable getFlagDrawable
     * returns for a non-empty flag is set as is.
     */
    private fun bindFlag(rowViewModel: MarketRowItem) {
        if (rowViewModel.marketRow.flag.isNullOrEmpty()) {
            selectionImage.visibility = View.GONE
        } else {
            selectionImage.visibility = View.VISIBLE
            val drawable = SportsIconHelper.getFlagDrawable(view.context, rowViewModel.marketRow.flag, "flag")
            selectionImage.setImageDrawable(drawable)
        }
    }

    /**
     * A null or empty rank hides the whole indicator holder. Ranks "1" and "2" get the moon colour
     * and "3" the primary colour. Any other rank, such as "4", shows its text beside a transparent
     * marker.
     */
    private fun bindRank(rowViewModel: MarketRowItem) {
        if (rowViewModel.marketRow.rank.isNullOrEmpty()) {
            indicatorsHolder.visibility = View.GONE
        } else {
            indicatorsHolder.visibility = View.VISIBLE
            rankText.visibility = View.VISIBLE
            rankText.text = rowViewModel.marketRow.rank
            when (rowViewModel.marketRow.rank) {
                "1" -> colorIndicator.setBackgroundColor(AppUtils.getColor(R.color.moon))
                "2" -> colorIndicator.setBackgroundColor(AppUtils.getColor(R.color.moon))
                "3" -> colorIndicator.setBackgroundColor(AppUtils.getColor(R.color.betanoPrimary))
                else -> colorIndicator.setBackgroundColor(AppUtils.getColor(android.R.color.transparent))
            }
        }
    }

    /**
     * Collapsible rows show no separator; all others show it.
     */
    private fun bindSeparator(rowViewModel: MarketRowItem) {
        if (rowViewModel.isCollapsible) {
            separator.visibility = View.GONE
        } else {
            separator.visibility = View.VISIBLE
        }
    }

    /**
     * Child views are reconciled with the stat count before binding. For example, with 2 children
     * and 5 stats, three rows are inflated and appended at indices 2 to 4. With 5 children and 2
     * stats, removeViews(2, 3) drops the last three. Each child i then shows stat i's value, in
     * bold when that stat is flagged bold.
     */
    private fun bindStats(rowViewModel: MarketRowItem) {
        if (rowViewModel.stats.isNullOrEmpty()) {
            statsHolder.visibility = View.GONE
            return
        }
        val statsSize = rowViewModel.stats!!.size
        statsHolder.visibility = View.VISIBLE
        val currChildCount = statsHolder.childCount
        if (statsSize != currChildCount) {
            if (statsSize > currChildCount) {
                for (i in currChildCount until statsSize) {
                    LayoutInflater.from(view.context).inflate(R.layout.row_market_stat, statsHolder, true)
                }
            } else {
                statsHolder.removeViews(statsSize, currChildCount - statsSize)
            }
        }

        val statViewModels = rowViewModel.stats!!
        for (i in statViewModels.indices) {
            val statViewHolder = statsHolder.getChildAt(i)
            val statValue = statViewHolder.findViewById<AppCompatTextView>(R.id.tv_value)
            val statViewModel = statViewModels[i]

            statValue.text = statViewModel.value
            statValue.typeface = if (statViewModel.bold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        }
    }

    /**
     * The order matters: the row is stored first because bindTitle and the selection tap handler
     * read selectionRowViewModel rather than their argument.
     */
    fun bind(listItem: MarketRowItem) {
        selectionRowViewModel = listItem
        val selectionIndex = listItem.marketViewModel.selectionIndex
        val selections = selectionRowViewModel.selections
        // A null or empty selection list hides the selection view, rebinds the title and returns.
        if (selections.isNullOrEmpty()) {
            selectionsHolder.getChildAt(0).visibility = View.GONE
            bindTitle(listItem)
            return
        }

        val selectionRoot = selectionsHolder.getChildAt(0)
        val selectionViewModels = selectionRowViewModel.selections
        // An index past the end hides the selection view and skips every other part. For example,
        // selectionIndex 2 with two selections hides the row's selection.
        if (selectionViewModels!!.size <= selectionIndex) {
            selectionRoot.visibility = View.GONE
        } else {
            bindStats(listItem)
            selectionRoot.visibility = View.VISIBLE
            bindSelection(selectionViewModels[selectionIndex], selectionRoot as ViewGroup)
            bindTitle(listItem)
            bindFlag(listItem)
            bindRank(listItem)
            bindSeparator(listItem)
        }
    }

    companion object {
        /**
         * The adapter adds the selection to the betslip first. Then, if a listener exists, it
         * receives a special-competition event built from the market type of the row bound at tap
         * time.
         */
        private fun onSelectionTapped(row: SelectionRowViewHolder, selectionVm: SelectionViewModel, v: View) {
            row.baseEventAdapter.onAddToBetslip(selectionVm)
            row.listener?.accept(SpecialCompetitionEvents.addToBetslipFlagEvent(row.selectionRowViewModel.marketViewModel.getMarket().type))
        }

        /**
         * adapterPosition is passed unchecked, so it can be RecyclerView.NO_POSITION if the holder
         * is no longer bound to a position.
         */
        private fun onSelectionClick(clickListener: SuccessCallback<Int>, row: SelectionRowViewHolder, view1: View) {
            clickListener.accept(row.adapterPosition)
        }


    }
}
