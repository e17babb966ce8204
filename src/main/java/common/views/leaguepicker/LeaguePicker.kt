/*
 * Contract for a league picker: callers feed it sport data and filter text, and registered
 * Listener objects get search text changes and the confirmed league ids.
 */
package common.views.leaguepicker

import common.views.common.ListenerRegistry
import gr.valdelor.sportsbook.models.SportsIdDto

interface LeaguePicker : ListenerRegistry<LeaguePicker.Listener, Void> {
    fun showSportsIds(sportsIdDto: SportsIdDto?)
    fun setFilterText(filterText: String)

    interface Listener {
        fun onSearchChanged(search: String)
        fun onLeaguesConfirmed(leaguesId: List<String>)
    }
}
