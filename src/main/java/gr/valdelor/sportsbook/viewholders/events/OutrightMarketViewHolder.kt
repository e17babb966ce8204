/*
 * Shows an event's outright header and expands or collapses all of its markets beneath it in the
 * adapter's shared item list. The event's isFavorite flag serves as the expanded state. A click on
 * the event layout flips it, refreshes the header, and then either inserts each market together
 * with the children of markets already expanded, or scans for that same block and removes it.
 * listItems is the adapter's own list, so these edits are what the adapter shows after the range
 * notifications. The info icon shows the event notes in a dialog.
 */
package gr.valdelor.sportsbook.viewholders.events

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kaizengaming.betano.R
import common.helpers.AppUtils
import gr.valdelor.sportsbook.adapters.EventListAdapter
import gr.valdelor.sportsbook.viewModels.EventViewModel
import gr.valdelor.sportsbook.viewModels.MarketViewModel

/**
 * [RecyclerView.ViewHolder] that represents the
 * Outright market for a given event.
 */
class OutrightMarketViewHolder

/**
 * Constructor takes the view to be held.
 *
 * @param view the item's layout
 */
(private val baseEventAdapter: EventListAdapter, view: View) : RecyclerView.ViewHolder(view), View.OnClickListener
{
    /**
     * The view model the viewHolder will be bound with.
     */
    var marketViewModel: EventViewModel? = null

    /**
     * Title of the Outright market
     */
    val marketTitle: TextView

    /**
     * Layout of the event; clicking it expands or collapses its markets.
     */
    val eventLayout: LinearLayout

    /**
     * Icon that shows the event notes.
     */
    val infoIcon: ImageView

    /**
     * List of all items to be contained by the recycler view.
     */
    private val listItems = baseEventAdapter.items

    /**
     * Main constructor for the viewHolder. Binds the given view
     * to the viewHolder.
     *
     * @param view root layout of the Item's viewHolder.
     */
    init
    {
        marketTitle = view.findViewById(R.id.tv_outright_market_title)
        eventLayout = view.findViewById(R.id.ll_outright_event)
        infoIcon = view.findViewById(R.id.iv_event_info)

        infoIcon.setOnClickListener(this)
        eventLayout.setOnClickListener(this)
    }

    /**
     * Handles onClick for the icon and the linearLayout.
     *
     * @param view The clicked view.
     */
    override fun onClick(view: View)
    {
        when (view.id)
        {
            R.id.iv_event_info ->
            {
                // marketViewModel must be set before this click, since it is dereferenced with !!.
                AppUtils.showOkCancelDialog(view.context, null, marketViewModel!!.event.eventNotes, false)
            }
            R.id.ll_outright_event ->
            {
                var added: Boolean
                var position = adapterPosition
                // Keeps the header index, because position moves forward as items are inserted.
                val clickedPosition = position
                added = !marketViewModel!!.isFavorite
                marketViewModel!!.isFavorite = added

                baseEventAdapter.notifyItemChanged(position)

                // A null markets list leaves only the header refreshed.
                if (marketViewModel!!.markets != null)
                {
                    // Counts every inserted item, headers and children alike, for the single range
                    // notification.
                    var markets = 0
                    if (added)
                    {
                        position++
                        var i = 0
                        val mMarketsSize = marketViewModel!!.markets!!.size
                        while (i < mMarketsSize)
                        {
                            val marketViewModel = marketViewModel!!.markets!![i] as MarketViewModel
                            listItems.add(position, marketViewModel)
                            markets++
                            position++
                            if (marketViewModel.isSelected)
                            {
                                // Children are added only for expanded markets, and the render
                                // value picks which: "normal" uses selection items and "rows" uses
                                // row items. Any other value adds the header alone. For example,
                                // two markets where the first is an expanded "normal" market with
                                // 3 selections insert 1 + 3 + 1 = 5 items from clickedPosition +
                                // 1.
                                if (marketViewModel.market.render == "normal" && marketViewModel.getSelectionItems().isNotEmpty())
                                {
                                    val selectionItemsSize = marketViewModel.getSelectionItems().size
                                    markets += selectionItemsSize
                                    listItems.addAll(position, marketViewModel.getSelectionItems())
                                    position += selectionItemsSize
                                } else if (marketViewModel.market.render == "rows" && marketViewModel.rowItems.isNotEmpty())
                                {
                                    val selectionItemsSize = marketViewModel.rowItems.size
                                    markets += selectionItemsSize
                                    listItems.addAll(position, marketViewModel.rowItems)
                                    position += selectionItemsSize
                                }
                            }
                            i++
                        }
                        baseEventAdapter.notifyItemRangeInserted(clickedPosition + 1, markets)
                    } else
                    {
                        // Walks forward while entries are MarketViewModel headers. It counts each
                        // header and, for expanded ones, the same child count the insert path
                        // used, then jumps start past those children. The scan ends at the first
                        // entry after a block that isn't a market header.
                        val itemCount = listItems.size
                        var start = position + 1
                        var numRemove = 0
                        while (start < itemCount && listItems[start] is MarketViewModel)
                        {
                            val marketViewModel = listItems[start] as MarketViewModel
                            numRemove++
                            if (marketViewModel.isSelected)
                            {
                                val marketsNotify: Int
                                if (marketViewModel.market.render == "normal" && marketViewModel.getSelectionItems().isNotEmpty())
                                {
                                    marketsNotify = marketViewModel.getSelectionItems().size
                                } else if (marketViewModel.market.render == "rows" && marketViewModel.rowItems.isNotEmpty())
                                {
                                    marketsNotify = marketViewModel.rowItems.size
                                } else
                                {
                                    marketsNotify = 0
                                }
                                numRemove += marketsNotify
                                start += marketsNotify
                            }
                            start++
                        }

                        // Removes from the far end back down to position + 1, so indexes not yet
                        // removed stay valid. For example, a header at 2 with numRemove 5 removes
                        // indexes 7, 6, 5, 4 and 3.
                        var toRemove = numRemove
                        while (toRemove > 0){
                            val lastItem = position+toRemove
                            listItems.removeAt(lastItem)
                            --toRemove
                        }
                        baseEventAdapter.notifyItemRangeRemoved(position + 1, numRemove)
                    }
                }
            }
        }
    }
}
