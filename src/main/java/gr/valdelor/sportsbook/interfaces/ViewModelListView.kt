/*
 * Display contract for showing event view models, a loading state and search results.
 */
package gr.valdelor.sportsbook.interfaces

import gr.valdelor.sportsbook.viewModels.EventViewModel

interface ViewModelListView {
    fun setLoading(isLoading: Boolean)
    fun showItems(viewModels: List<EventViewModel>)
    fun showSearchResults()
}
