/*
 * Search bar contract covering lifecycle hooks, opening, closing and focus, suggestion display,
 * query setting and clearing, and visibility.
 */
package casino.interfaces

interface SearchFilterView {

    fun onStart()

    fun onStop()

    fun onDestroy()

    fun onSearchOpen()

    fun onSearchClose()

    fun onSearchFocus()

    fun hideSuggestions()

    fun setQuery(query: String)

    fun clearSearch()

    fun onQueryChange(query: String)

    fun showSuggestion(query: String)

    fun setSearchVisible(isVisible: Boolean)
}
