/*
 * Displays a market header row and expands or collapses that market in place within the adapter's
 * shared item list. A title click flips the market's selected flag, stores it through
 * saveStateWithoutKey, and then either splices the market's selection and row items in right after
 * this row or strips the SelectionViewModel and TypedItem entries that follow it. Either way the
 * adapter is told the exact range that changed. The note button shows the market notes in a
 * dialog. bind must run before any click, because the click paths dereference marketItem with !!.
 */
package gr.valdelor.sportsbook.viewholders.events

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.RecyclerView
import com.kaizengaming.betano.R
import common.helpers.AppUtils
import gr.valdelor.sportsbook.adapters.EventListAdapter
import gr.valdelor.sportsbook.viewModels.MarketViewModel
import gr.valdelor.sportsbook.viewModels.SelectionViewModel
import gr.valdelor.sportsbook.viewModels.TypedItem

class MarketViewHolder(private val baseEventAdapter: EventListAdapter, view: View) :
    RecyclerView.ViewHolder(view), View.OnClickListener {

    private var marketItem: MarketViewModel? = null

    private val subtitleView: TextView = view.findViewById(R.id.tv_outright_market_subtitle)
    private val descriptionView: TextView = view.findViewById(R.id.tv_outright_market_desc)
    private val noteButton: AppCompatImageButton = view.findViewById(R.id.ib_market_note)
    private val toggleIcon: ImageView = view.findViewById(R.id.iv_market_toggle)

    private val titleHolder: View = view.findViewById(R.id.ll_market_title_holder)

    init {
        titleHolder.setOnClickListener(this)
        noteButton.setOnClickListener(this)
    }

    /**
     * Counts the unbroken run of SelectionViewModel or TypedItem entries right after the header,
     * deletes them and returns the count. For example, a header at 4 with selections at 5 and 6
     * and another market at 7 gives 2. Removal runs from index 6 down to 5, so earlier removals
     * don't shift later indexes.
     */
    private fun removeExpandedRows(position: Int): Int {
        var removedItems = 0
        if (position + 1 < baseEventAdapter.items.size) {
            var newPosition = position + 1
            while (newPosition < baseEventAdapter.items.size && (baseEventAdapter.items[newPosition] is SelectionViewModel || baseEventAdapter.items[newPosition] is TypedItem)) {
                ++removedItems
                ++newPosition
            }
        }

        for (i in removedItems downTo 1)
            baseEventAdapter.items.removeAt(position + i)
        return removedItems
    }


    /**
     * Inserts the market's non-null selection items, then its row items, after the header and
     * returns how many were added so the caller can notify exactly that range.
     */
    private fun insertExpandedRows(position: Int): Int {
        var insertedItems = 0
        for (i in 0..marketItem!!.getSelectionItems().size - 1) {
            val selectionItem = marketItem!!.getSelectionItems()[i]
            if (selectionItem != null) {
                baseEventAdapter.items.add(position + 1 + insertedItems, selectionItem)
                ++insertedItems
            }
        }

        for (i in 0..marketItem!!.rowItems.size - 1) {
            baseEventAdapter.items.add(position + 1 + i, marketItem!!.rowItems[i])
              ++insertedItems
        }

        return insertedItems
    }

    /**
     * adapterPosition is read once, before the list changes, so the header refresh and the range
     * notification both use the header's index.
     */
    private fun toggleExpansion() {
        val expanded =
            !marketItem!!.isSelected
        val position = adapterPosition
        marketItem!!.saveStateWithoutKey(expanded)
        baseEventAdapter.notifyItemChanged(position)
        // With no children to show, only the header toggles and the list is left as is.
        if (marketItem?.getSelectionItems().isNullOrEmpty() && marketItem?.rowItems.isNullOrEmpty()) {
            return
        }

        if (!expanded) {
            val itemsCount = removeExpandedRows(position)
            baseEventAdapter.notifyItemRangeRemoved(position + 1, itemsCount)
        } else {
            val itemsCount = insertExpandedRows(position)
            baseEventAdapter.notifyItemRangeInserted(position + 1, itemsCount)
        }
    }

    fun bind(listItem: MarketViewModel) {
        marketItem = listItem
        subtitleView.text = listItem.market.name
        descriptionView.text = String.format(
            "%s%s",
            AppUtils.getString(R.string.outright_closes_at),
            AppUtils.formatTimestamp(listItem.market.marketCloseTimeMillis, "dd/MM/yy, HH:mm")
        )
        // Hides the button when there are no notes, matching the check in onClick.
        noteButton.visibility = if (AppUtils.isNonEmptyString(marketItem!!.market.notes)) View.VISIBLE else View.GONE
        toggleIcon.isSelected = listItem.isSelected
    }

    override fun onClick(v: View) {
        if (v == titleHolder) {
            // The icon takes the new state before toggleExpansion flips the stored flag.
            toggleIcon.isSelected = !marketItem!!.isSelected
            toggleExpansion()
        } else {
            if (AppUtils.isNonEmptyString(marketItem!!.market.notes))
                AppUtils.showOkCancelDialog(
                    itemView.context,
                    null,
                    marketItem!!.market.notes,
                    false
                )
        }
    }
}
