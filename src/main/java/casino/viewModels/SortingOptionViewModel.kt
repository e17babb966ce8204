/*
 * Holds the sorting options with their labels and the selected index for a picker, sending an
 * analytics event when a different option is picked.
 */
package casino.viewModels

import common.helpers.ParamsCallback
import common.helpers.casioCategoryFilters.CategoryFilterEvent
import casino.helpers.SortingHelper

class SortingOptionViewModel(
    sortingOption: SortingHelper.SortingOption,
    private val analyticsEngine: ParamsCallback
) {
    private val sortingOptions: List<Pair<SortingHelper.SortingOption, String>> =
        SortingHelper.getSortingOptions().map { it to SortingHelper.getSortingLabel(it) }
    private var enabled = true
    private var selectedIndex = 0

    init {
        // An option not found in the list falls back to the first entry, index 0.
        selectedIndex = sortingOptions.indexOfFirst { it.first == sortingOption }.coerceAtLeast(0)
    }

    fun getSelectedOption(): SortingHelper.SortingOption = sortingOptions[selectedIndex].first
    fun getSelectedLabel(): String = sortingOptions[selectedIndex].second
    fun getSelectedIndex(): Int = selectedIndex
    fun getLabels(): List<String> = sortingOptions.map { it.second }
    fun getOptions(): List<Pair<SortingHelper.SortingOption, String>> = sortingOptions
    fun isEnabled(): Boolean = enabled
    /**
     * False when the default option is missing from the list, since indexOfFirst then gives -1.
     */
    fun isDefaultSelected() = selectedIndex == sortingOptions.indexOfFirst {
        it.first == SortingHelper.getDefaultSortingOption()
    }

    fun resetToDefault() {
        selectedIndex =  sortingOptions.indexOfFirst {
            it.first == SortingHelper.getDefaultSortingOption()
        }.let {
            if (it < 0) 0 else it
        }
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun setSelectedIndex(index: Int) {
        // Reselecting the current index, or an index past the end, sends no event; the label sent
        // is that of the newly selected option.
        if (this.selectedIndex == index) return
        if(index >= sortingOptions.size) return

        this.selectedIndex = index

        analyticsEngine.accept(CategoryFilterEvent.factory.sortingOptionSelected(getSelectedLabel()))
    }
}
