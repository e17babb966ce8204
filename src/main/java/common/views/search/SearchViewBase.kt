/*
 * Defines the search screen's four listener callbacks and requires subclasses to attach a layout
 * manager and SearchResultsAdapter to their results list.
 */
package common.views.search

import androidx.recyclerview.widget.LinearLayoutManager
import common.views.common.BaseListenerView
import gr.valdelor.sportsbook.adapters.SearchResultsAdapter

abstract class SearchViewBase : BaseListenerView<SearchViewBase.Listener, Void>() {
    interface Listener {
        fun onSearchSubmitted(query: String)

        fun onQueryChanged(query: String?)

        fun onOverlayTouched()

        fun onSearchClicked()
    }

    abstract fun setupList(layoutManager: LinearLayoutManager, adapter: SearchResultsAdapter)
}
