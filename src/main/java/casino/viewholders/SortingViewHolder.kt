/*
 * Renders a collapsible sorting row: when expanded, it lists one radio item per option and hides
 * the summary text; when collapsed, it hides the list and shows the selected option's label. Taps
 * on the title flip the expanded state and tell the listener. Taps on an option move the single
 * check mark and report the new index. bind must run first to supply the view model, the starting
 * selected index and the expanded state.
 */
package casino.viewholders

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import casino.viewModels.SortingOptionViewModel
import com.kaizengaming.betano.R
import common.helpers.setLinearChildCount

class SortingViewHolder(
    itemView: View,
    private val stateListener: SortingListener
) : RecyclerView.ViewHolder(itemView) {

    private val titleHolder: ViewGroup = itemView.findViewById(R.id.ll_title_holder)
    private val toggleIcon: ImageView = itemView.findViewById(R.id.iv_expand_collapse_toggle)
    private val selectionText: TextView = itemView.findViewById(R.id.tv_sorting_selection)
    private val optionsHolder: LinearLayout = itemView.findViewById(R.id.ll_sorting_options_holder)

    /**
     * Index of the checked option. It is seeded from the view model in bind and used to skip taps
     * on the option that is already checked.
     */
    private var selectedIndex: Int = 0
    private var expanded: Boolean = false
    private var viewModel: SortingOptionViewModel? = null

    init {
        toggleIcon.isSelected = expanded.not()
        titleHolder.setOnClickListener { onToggleClick(it) }
    }

    private fun onToggleClick(@Suppress("UNUSED_PARAMETER") view: View) {
        expanded = expanded.not()
        toggleIcon.isSelected = !expanded
        stateListener.onSortingExpandedChanged(expanded)
        updateView(expanded)
    }

    private fun updateView(isExpanded: Boolean) {
        if (isExpanded) {
            optionsHolder.visibility = View.VISIBLE
            selectionText.visibility = View.GONE
            viewModel?.let {
                optionsHolder.setLinearChildCount(
                    R.layout.casino_filter_sorting_item,
                    it.getOptions().size
                )
                bindOptions(it)
            }
        } else {
            optionsHolder.visibility = View.GONE
            selectionText.visibility = View.VISIBLE
            // Reads the label from the view model, not from selectedIndex, so the summary shows
            // whatever the model reports. With no model, the text is set to null.
            selectionText.text = viewModel?.getSelectedLabel()
        }
    }

    private fun bindOptions(model: SortingOptionViewModel) {
        optionsHolder.children.forEachIndexed { index, item ->
            item.findViewById<TextView>(R.id.itemText).text = model.getLabels()[index]
            item.findViewById<RadioButton>(R.id.radioButton).isChecked = model.getSelectedIndex() == index
            item.setOnClickListener { onOptionClick(index, it) }
        }
    }

    private fun onOptionClick(index: Int, @Suppress("UNUSED_PARAMETER") view: View) {
        selectOption(index)
    }

    private fun selectOption(index: Int) {
        if (index == selectedIndex) return
        selectedIndex = index
        // Rechecks every item so only one radio stays checked. For example, moving from 0 to 2
        // unchecks item 0 and checks item 2.
        optionsHolder.children.forEachIndexed { i, item ->
            item.findViewById<RadioButton>(R.id.radioButton).isChecked = selectedIndex == i
        }
        stateListener.onSortingChanged(selectedIndex)
    }

    fun bind(sortingViewModel: SortingOptionViewModel) {
        viewModel = sortingViewModel
        selectedIndex = sortingViewModel.getSelectedIndex()
        expanded = sortingViewModel.isEnabled()
        toggleIcon.isSelected = !expanded
        updateView(sortingViewModel.isEnabled())
    }

    interface SortingListener {
        fun onSortingChanged(index: Int)
        fun onSortingExpandedChanged(isExpanded: Boolean)
    }
}
