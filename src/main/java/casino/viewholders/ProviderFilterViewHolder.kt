/*
 * Renders a collapsible provider filter row in a RecyclerView: tapping the title flips the
 * expanded flag, tells the listener, and either fills the flow layout with one item per provider
 * or hides it. bind copies the expanded state from the view model and stores the model, so later
 * taps can rebuild the items from it. Tapping a provider item flips that item's selected state and
 * reports its index and new state to the listener. The view model itself is not changed here.
 */
package casino.viewholders

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import casino.viewModels.ProviderFiltersViewModel
import com.kaizengaming.betano.R
import common.helpers.setFlowChildCount
import common.widgets.FlowLayout

class ProviderFilterViewHolder(
    itemView: View,
    private val stateListener: ProviderFilterListener
) : RecyclerView.ViewHolder(itemView) {

    private val titleHolder: ViewGroup = itemView.findViewById(R.id.ll_title_holder)
    private val toggleIcon: ImageView = itemView.findViewById(R.id.iv_expand_collapse_toggle)
    private val providersHolder: FlowLayout = itemView.findViewById(R.id.fl_providers_holder)

    /**
     * Kept in step with toggleIcon: the icon is selected exactly when the row is collapsed, so
     * false here gives a selected icon.
     */
    private var expanded: Boolean = false
    private var viewModel: ProviderFiltersViewModel? = null

    init {
        toggleIcon.isSelected = expanded.not()
        titleHolder.setOnClickListener { onToggleClick(it) }
    }

    private fun onToggleClick(@Suppress("UNUSED_PARAMETER") view: View) {
        expanded = expanded.not()
        toggleIcon.isSelected = !expanded
        stateListener.onExpandedChanged(expanded)
        // Passing the stored model rebuilds the items on every expand. Before bind has run, the
        // model is null, so the holder is shown with nothing bound.
        updateProviders(expanded, viewModel)
    }

    private fun updateProviders(isExpanded: Boolean, model: ProviderFiltersViewModel?) {
        if (isExpanded) {
            providersHolder.visibility = View.VISIBLE
            model?.let {
                providersHolder.setFlowChildCount(
                    R.layout.casino_filter_provider_item,
                    model.getProviders().size
                )
                bindProviderItems(model)
            }
        } else {
            providersHolder.visibility = View.GONE
        }
    }

    private fun bindProviderItems(model: ProviderFiltersViewModel) {
        // Child i is paired with getProviders()[i], so the holder must not have more children than
        // there are providers. The count was just set from that size.
        providersHolder.children.forEachIndexed { index, item ->
            val provider = model.getProviders()[index]
            item.findViewById<TextView>(R.id.tv_provider_name).text = provider.name
            item.findViewById<TextView>(R.id.tv_provider_num_of_games).text = provider.numberOfGames.toString()
            item.isSelected = provider.isSelected
            item.setOnClickListener { onProviderClick(item, index, it) }
        }
    }

    private fun onProviderClick(item: View, index: Int, @Suppress("UNUSED_PARAMETER") view: View) {
        toggleProvider(item, index)
    }

    private fun toggleProvider(item: View, index: Int) {
        // The new selection lives only on the item view until the next rebind, which resets it
        // from provider.isSelected.
        item.isSelected = item.isSelected.not()
        stateListener.onProviderSelected(index, item.isSelected)
    }

    fun bind(providerFiltersViewModel: ProviderFiltersViewModel) {
        viewModel = providerFiltersViewModel
        expanded = providerFiltersViewModel.isEnabled()
        toggleIcon.isSelected = !expanded
        updateProviders(providerFiltersViewModel.isEnabled(), providerFiltersViewModel)
    }

    interface ProviderFilterListener {
        fun onProviderSelected(index: Int, isSelected: Boolean)
        fun onExpandedChanged(isExpanded: Boolean)
    }
}
