package gr.valdelor.sportsbook.viewholders.events

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kaizengaming.betano.R
import gr.valdelor.sportsbook.adapters.EventListAdapter
import gr.valdelor.sportsbook.ui.widgets.SelectionButton
import gr.valdelor.sportsbook.viewModels.SelectionViewModel

/**
 * [RecyclerView.ViewHolder] that represents the
 * selections of a given event.
 *
 * @param baseEventAdapter the adapter the viewHolder is bound
 * @param view             the item's layout
 */
class SelectionViewHolder(private val baseEventAdapter: EventListAdapter, view: View) : RecyclerView.ViewHolder(view), View.OnClickListener
{
    /**
     * The [SelectionViewModel] of the [SelectionViewHolder].
     */
    var selection: SelectionViewModel? = null
        // Only bind sets this.
        private set

    /**
     * The [SelectionButton] of the [SelectionViewHolder].
     */
    private val selectionButton: SelectionButton = view.findViewById(R.id.sfl_selection)

    /**
     * The [TextView] displaying the Title of the Selection.
     */
    private val titleView: TextView = view.findViewById(R.id.tv_selection_title)

    /** The [TextView] displaying the Odds of the Selection. */
    private val oddsView: TextView = view.findViewById(R.id.tv_selection_odds)

    init
    {
        view.findViewById<View>(R.id.view_suspended)
    }

    /**
     * Binds a [SelectionViewModel] to the [SelectionViewHolder].
     *
     * @param listItem the data of the [SelectionViewModel] ot be used
     */
    fun bind(listItem: SelectionViewModel)
    {
        selection = listItem
        selectionButton.setSelectionViewModel(listItem)
        // The listener reads selection when clicked, so a reused holder always sends the item it
        // was bound to last.
        selectionButton.setOnClickListener { baseEventAdapter.onAddToBetslip(selection) }

        // The price shows only when formattedPrice is non-null and non-empty. INVISIBLE, unlike
        // GONE, keeps the odds view's space in the layout.
        val shouldViewPrice = selection?.formattedPrice != null && selection?.formattedPrice != ""
        if (shouldViewPrice) {
            oddsView.visibility = View.VISIBLE
            oddsView.text = selection?.formattedPrice
        } else {
            oddsView.visibility = View.INVISIBLE
        }

        selection?.parentViewModel?.provider

        titleView.text = selection?.selection?.name
    }

    // Clicks are handled by the selection button's listener.
    override fun onClick(v: View)
    {
    }
}
