/*
 * Renders a flat list of typed items as either market title rows or selection rows, with the two
 * view types taken from the base adapter. setListItems replaces the whole list, and until it is
 * first called the item count is 0. Clicking a selection row sends the row's player id with index
 * 0, or failing that its team id with index 1, to the listener. Clicking a title opens a
 * MarketSelectionDialog over that market's column names. Picking an entry stores the chosen index
 * on the market's view model and refreshes every row from the title down to the end of the list.
 */
package gr.valdelor.sportsbook.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.kaizengaming.betano.R
import common.helpers.ParamsCallback
import common.helpers.SuccessCallback
import gr.valdelor.sportsbook.helpers.dialogs.MarketSelectionDialog
import gr.valdelor.sportsbook.helpers.dialogs.MarketSelectionListener
import gr.valdelor.sportsbook.interfaces.IndexedTextCallback
import gr.valdelor.sportsbook.viewModels.MarketRowItem
import gr.valdelor.sportsbook.viewModels.ItemType
import gr.valdelor.sportsbook.viewModels.TitleMarketItem
import gr.valdelor.sportsbook.viewModels.TypedItem
import gr.valdelor.sportsbook.viewholders.events.MarketTitleViewHolder
import gr.valdelor.sportsbook.viewholders.events.SelectionRowViewHolder

class SelectionsTableAdapter(context: Context, val listener: IndexedTextCallback, private val tracker: ParamsCallback)
    : BaseLeagueEventsAdapter(context) {

    /**
     * Only getItemCount checks initialization. The other members index the list directly, which
     * relies on RecyclerView asking only for positions below the count it reported.
     */
    private lateinit var listItems: List<TypedItem>

    override fun getItemCount(): Int {
        return if (::listItems.isInitialized) listItems.size else 0
    }

    override fun getItemViewType(position: Int): Int {
        // Any type other than TITLE maps to the selection view type, and binding then casts that
        // item to MarketRowItem.
        return if (listItems[position].type === ItemType.TITLE) titleViewType else selectionViewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemViewType = getItemViewType(position)
        // The view type is taken again from the item, so the cast below matches the holder kind
        // that onCreateViewHolder built for it.
        if (itemViewType == selectionViewType) {
            (holder as SelectionRowViewHolder).bind(listItems[position] as MarketRowItem)
        } else if (itemViewType == titleViewType) {
            val c = listItems[position] as TitleMarketItem
            (holder as MarketTitleViewHolder).bind(c.marketViewModel, c.marketColumnTitles)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == selectionViewType) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.row_selections_table, parent, false)
            // The holder receives this adapter and the tracker, plus a callback that gets the
            // clicked position.
            return SelectionRowViewHolder(this, view, tracker, object: SuccessCallback<Int>() {
                override fun accept(o: Int) {
                    // the item is looked up by position at click time
                    val i = (o as Number).toInt()
                    // If the item at that position is not a MarketRowItem, the click is ignored.
                    val x = listItems[i] as? MarketRowItem ?: return

                    val playerId = x.marketRow.getPlayerId()
                    // A player id takes precedence. A row with both a player id and a team id
                    // sends only index 0 with the player id, and a row with neither sends nothing.
                    if (!playerId.isNullOrEmpty()) {
                        listener.onIndexedText(0, x.marketRow.getPlayerId()!!)
                        return
                    }

                    val teamId = x.marketRow.getTeamId()
                    if (!teamId.isNullOrEmpty()) {
                        listener.onIndexedText(1, x.marketRow.getTeamId()!!)
                    }
                }
            })
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.row_selections_table_title, parent, false)
            return MarketTitleViewHolder(view as ViewGroup, object: SuccessCallback<Int?>() {
                override fun accept(o: Int?) {
                    val i = (o as Number).toInt()
                    // the item is looked up by position at click time
                    val c = listItems[i] as TitleMarketItem
                    val d = c.marketViewModel

                    val dialog = MarketSelectionDialog(context, R.style.CustomPopupDialog, object: MarketSelectionListener {
                        override fun onMarketSelected(index: Int) {
                            // The choice is stored on the shared view model object itself, so any
                            // later bind that reads this model sees the new index.
                            d.selectionIndex = index
                            // The range starts at the title's position and runs to the end of the
                            // list: a title at 4 in 10 items refreshes positions 4 to 9.
                            notifyItemRangeChanged(i, listItems.size - i)
                        }
                    })

                    // The dialog is shown first, then filled with the column title names and the
                    // currently stored index.
                    dialog.show()
                    dialog.populateMarkets(c.marketColumnTitles.map { it.name }, d.selectionIndex)
                }
            })
        }
    }

    /**
     * The new list is taken as given and every row is redrawn, whatever changed.
     */
    fun setListItems(items: List<TypedItem>) {
        this.listItems = items
        notifyDataSetChanged()
    }

}
