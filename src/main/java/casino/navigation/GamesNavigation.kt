/*
 * Declares a smaller navigation contract for game screens: a category list built from already
 * loaded games, game detail for a GameViewModel, and the search list. Unlike CasinoNavigation, it
 * takes view models rather than slugs or tab ids.
 */
package casino.navigation

import casino.fragments.AllCasinoGamesFragment
import casino.fragments.CasinoSearchFragment
import casino.viewModels.GameViewModel
import common.fragments.GamesContainerFragment
import common.models.GenericGameParcel
import common.navigation.MissionNavigator

interface GamesNavigation : MissionNavigator {
    fun openCategoryGames(
        games: List<GameViewModel>,
        title: String,
        listener: AllCasinoGamesFragment.Listener,
    )

    fun openGameDetail(
        game: GameViewModel,
        fragmentInteractionListener: GamesContainerFragment.Listener,
    )
    fun openGameList(
        listener: CasinoSearchFragment.OnGameSelectedListener,
        list: ArrayList<GenericGameParcel>?
    )
}
