/*
 * Drives a filters list with a sorting row and, when there is more than one provider, a provider
 * row, and acts as listener for both row holders. It wraps the shared CasinoCategoryFilters in
 * sorting and provider view models and writes each sorting change back to filters.sortingOption.
 * resetVisible is LiveData that is recomputed after every selection change. refresh resets both
 * view models and redraws only the rows that exist.
 */
package casino.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import casino.viewModels.CasinoCategoryFilters
import casino.viewModels.ProviderFiltersViewModel
import casino.viewModels.SortingOptionViewModel
import casino.viewholders.ProviderFilterViewHolder
import casino.viewholders.SortingViewHolder
import com.kaizengaming.betano.R
import common.adapters.TypedItemAdapter
import common.helpers.ParamsCallback

class FiltersAdapter(
    private val filters: CasinoCategoryFilters,
    analyticsEngine: ParamsCallback
) : TypedItemAdapter<FiltersAdapter.FilterItem>(), SortingViewHolder.SortingListener,
    ProviderFilterViewHolder.ProviderFilterListener {
    private val sorting = SortingOptionViewModel(filters.sortingOption, analyticsEngine)
    private val providers = ProviderFiltersViewModel(filters.getProviders(), analyticsEngine)
    /**
     * True exactly when the default sorting is selected and no provider is selected; refresh also
     * sets it to true.
     */
    private val _resetVisible = MutableLiveData(false)
    val resetVisible: LiveData<Boolean> = _resetVisible

    init {
        // Rows are built before the first notify so the item count is right from the start.
        prepareItems()
        safeNotifyDataChanged()

        updateResetVisibility()
    }

    private fun updateResetVisibility() {
        _resetVisible.value = sorting.isDefaultSelected() && !providers.hasSelectedProvider()
    }

    /**
     * Order matters: the sorting model is reset before its option is copied into filters,
     * otherwise the old option would stay. indexOfFirst gives -1 when a row is absent, such as the
     * provider row with a single provider, and takeIf turns that into null so no notify is sent.
     */
    fun refresh() {
        sorting.resetToDefault()
        filters.sortingOption = sorting.getSelectedOption()
        val sorting1Pos =
            items.indexOfFirst { it.type == VIEW_TYPE_CASINO_FILTER_SORTING }.takeIf { it >= 0 }
        sorting1Pos?.apply {
            notifyItemChanged(this)
        }
        providers.deselectAll()
        val providerPos =
            items.indexOfFirst { it.type == VIEW_TYPE_CASINO_FILTER_PROVIDERS }.takeIf { it >= 0 }
        providerPos?.apply {
            notifyItemChanged(this)
        }
        _resetVisible.value = true
    }

    /**
     * The sorting row is always first, at position 0; the provider row, if present, is at position
     * 1.
     */
    override fun prepareItems() {
        items.clear()

        items.add(FilterItem(VIEW_TYPE_CASINO_FILTER_SORTING))
        if (providers.hasMultipleProviders()) {
            items.add(FilterItem(VIEW_TYPE_CASINO_FILTER_PROVIDERS))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_CASINO_FILTER_SORTING -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.row_casino_filters_sorting,
                    parent,
                    false
                )
                SortingViewHolder(view, this)
            }

            VIEW_TYPE_CASINO_FILTER_PROVIDERS -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.row_casino_filters_providers,
                    parent,
                    false
                )
                ProviderFilterViewHolder(view, this)
            }

            else -> throw RuntimeException("Unhandled case in onCreateViewHolder")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each row binds to a view model that this adapter holds, so a rebind after refresh shows
        // the reset state.
        when (holder) {
            is SortingViewHolder -> holder.bind(sorting)
            is ProviderFilterViewHolder -> holder.bind(providers)
        }
    }

    // SortingViewHolder.SortingListener

    override fun onSortingExpandedChanged(isOpened: Boolean) {
        // Only the expanded state changes; the reset flag is left as it is.
        sorting.setEnabled(isOpened)
    }

    override fun onSortingChanged(selectedIndex: Int) {
        sorting.setSelectedIndex(selectedIndex)
        filters.sortingOption = sorting.getSelectedOption()

        updateResetVisibility()
    }

    // ProviderFilterViewHolder.ProviderFilterListener

    override fun onExpandedChanged(isOpened: Boolean) {
        providers.setEnabled(isOpened)
    }

    /**
     * The selection is kept only in the provider view model; nothing here copies it into filters.
     */
    override fun onProviderSelected(providerIndex: Int, isSelected: Boolean) {
        providers.setProviderSelected(providerIndex, isSelected)

        updateResetVisibility()
    }

    inner class FilterItem(type: Int) : TypedItemAdapter.TypedItem(type)

    companion object {
        private const val VIEW_TYPE_CASINO_FILTER_SORTING = 0
        private const val VIEW_TYPE_CASINO_FILTER_PROVIDERS = 1
    }
}
