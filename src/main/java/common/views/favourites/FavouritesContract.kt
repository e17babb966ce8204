/*
 * Contract for the favourites widget: listeners receive add, edit, show-selected and single-league
 * requests, while callers push league lists and dark-mode changes into the view.
 */
package common.views.favourites

import common.views.common.ListenerRegistry
import gr.valdelor.sportsbook.models.LeagueDescriptionDto

interface FavouritesContract : ListenerRegistry<FavouritesContract.Listener, Void> {

    interface Listener {
        fun onAddRequested()
        fun onShowSelectedRequested(leagues: List<LeagueDescriptionDto>)
        fun onEditRequested()
        fun onLeagueSelected(league: LeagueDescriptionDto)
    }

    fun showLeagues(leagues: List<LeagueDescriptionDto>)
    fun setDarkMode(dark: Boolean)
}
