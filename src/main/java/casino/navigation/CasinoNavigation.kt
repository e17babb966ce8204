/*
 * Declares the navigation operations the casino screens call. These open game categories, search
 * lists, provider and category filters, game detail, web pages and the reality-check popup, and
 * also go back and dismiss popups. Callers pass in the listener that each opened screen reports
 * to, so results flow back to them rather than through the navigator. It extends MissionNavigator,
 * so one implementation serves both contracts.
 */
package casino.navigation

import android.view.View
import casino.fragments.AllCasinoGamesFragment
import casino.fragments.CasinoSearchFragment
import casino.fragments.FiltersFragment
import casino.fragments.LottoGameFragment
import casino.fragments.ProviderFilterFragment
import casino.fragments.UctHomepageFragment
import casino.models.ProviderDto
import casino.models.RealityCheckPopupContentDto
import casino.viewModels.CasinoCategoryFilters
import casino.viewModels.GameViewModel
import common.fragments.GamesContainerFragment
import common.models.GenericGameParcel
import common.navigation.MissionNavigator

interface CasinoNavigation : MissionNavigator {
    /**
     * Returns the position of the stack whose top screen belongs to tabId; CasinoNavigator answers
     * -1 when no stack matches.
     */
    fun findTabIndex(tabId: Int): Int
    fun openCasinoFilter(listener: UctHomepageFragment.CasinoFilterListener?)
    fun openGameList(replaceStack: Boolean, listener: CasinoSearchFragment.OnGameSelectedListener, list: ArrayList<GenericGameParcel>?, view: View?)
    fun openProviderList(providers: List<ProviderDto>, listener: ProviderFilterFragment.OnProvidersSelectedListener)
    fun openGameDetail(game: GenericGameParcel, fragmentInteractionListener: GamesContainerFragment.Listener)
    fun openFilters(filters: CasinoCategoryFilters, listener: FiltersFragment.Listener)
    fun openGameCategory(tabId: Int, games: List<GameViewModel>?, title: String, slug: String, listener: AllCasinoGamesFragment.Listener)
    fun showRealityCheck(realityCheckPopupContentDto: RealityCheckPopupContentDto, actionSelected: (Int) -> Unit)
    fun openWebPage(
        url: String,
        listener: LottoGameFragment.LoginListener
    )
    fun goBack()

    /**
     * Closes every full-screen fragment shown above the stacks (popups), one back step each.
     */
    fun dismissPopups()

    /**
     * Stores a single callback that the implementation runs after later navigation changes;
     * passing null clears it.
     */
    fun setPendingCallback(callback: Runnable?)
}
