/*
 * Implements GamesNavigation on AppNavigator by building the matching casino fragments. Category
 * lists are pushed onto the current stack, while game detail, the search list and the provider
 * filter open as full-screen fragments above it. The search fragment gets an anonymous navigator
 * whose back action steps back once and whose provider request opens the provider filter here.
 */
package casino.navigation

import casino.fragments.AllCasinoGamesFragment
import casino.fragments.CasinoSearchFragment
import casino.fragments.ProviderFilterFragment
import casino.models.ProviderDto
import casino.viewModels.GameViewModel
import common.fragments.GamesContainerFragment
import common.models.GenericGameParcel
import common.navigation.AppNavigator
import com.jaltalin.navigation.Navigator

internal class GamesNavigator(
    router: Navigator,
) : AppNavigator(router), GamesNavigation {
    /**
     * The tab id is fixed at -1 for every category list opened here.
     */
    override fun openCategoryGames(
        games: List<GameViewModel>,
        title: String,
        listener: AllCasinoGamesFragment.Listener,
    ) = pushFragment(AllCasinoGamesFragment.FACTORY.newInstance(games, title, -1, listener))

    /**
     * The GameViewModel is wrapped in a GenericGameParcel because GamesContainerFragment is
     * created from a parcel.
     */
    override fun openGameDetail(
        game: GameViewModel,
        fragmentInteractionListener: GamesContainerFragment.Listener,
    ) = addFullScreenFragment(GamesContainerFragment.newInstance(GenericGameParcel(game)).also { it.setListener(fragmentInteractionListener) }, false)

    /**
     * This method is not part of GamesNavigation; it is reached through the search screen's
     * navigator below, and it opens the provider filter faded in as a full-screen fragment.
     */
    fun openProviderList(
        providers: List<ProviderDto>,
        listener: ProviderFilterFragment.OnProvidersSelectedListener,
    ) {
        val fragment = ProviderFilterFragment.create(providers, listener)
        fragment.setNavigator(
            object : ProviderFilterFragment.Navigator {
                override fun onBack() {
                    navigateBack()
                }
            })
        applyFadeTransition(fragment)
        addFullScreenFragment(fragment, true)
    }
    override fun openGameList(
        listener: CasinoSearchFragment.OnGameSelectedListener,
        list: ArrayList<GenericGameParcel>?
    ) {
        val fragment = CasinoSearchFragment.create(listener, list)
        fragment.setNavigator(
            object : CasinoSearchFragment.Navigator {
                override fun goBack() {
                    navigateBack()
                }
                override fun showProviderFilters(
                    providers: List<ProviderDto>,
                    listener: ProviderFilterFragment.OnProvidersSelectedListener,
                ) {
                    openProviderList(providers, listener)
                }
            })
        applyFadeTransition(fragment)
        addFullScreenFragment(fragment)
    }
}
