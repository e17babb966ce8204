/*
 * Lets callers toggle a header's visibility and read league view models, which may be null.
 */
package gr.valdelor.sportsbook.interfaces

import gr.valdelor.sportsbook.viewModels.LeagueViewModel

interface GroupItemsView {
    fun setHeaderVisible(isVisible: Boolean)
    fun getViewModels(): List<LeagueViewModel>?
}
