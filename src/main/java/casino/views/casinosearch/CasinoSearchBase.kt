/*
 * Defines the surface of a casino search screen: user actions go out to listeners through the
 * callbacks, and whoever drives the screen calls in to set up the results grid, switch the
 * loading, empty and error states, and show the chosen providers.
 */
package casino.views.casinosearch

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import casino.adapters.CategoryAdapter
import casino.models.ProviderDto
import common.views.common.BaseListenerView

abstract class CasinoSearchBase : BaseListenerView<CasinoSearchBase.CasinoSearchListener, Void>() {

    interface CasinoSearchListener {
        fun onQuerySubmitted(query: String)
        fun onCloseClicked()
        fun onProvidersChanged()
        fun onFiltersCleared()
    }

    /**
     * Takes the adapter, grid layout manager and decoration for the results list from the caller.
     */
    abstract fun setupResults(adapter: CategoryAdapter, layoutManager: GridLayoutManager, itemDecoration: RecyclerView.ItemDecoration)
    abstract fun setGridSpanCount(spanCount: Int)
    abstract fun showLoading()
    abstract fun hideLoading()
    abstract fun showEmptyMessage()
    abstract fun hideEmptyMessage()
    abstract fun showErrorMessage()
    abstract fun hideErrorMessage()
    abstract fun showSelectedProviders(providers: List<ProviderDto>)
}
