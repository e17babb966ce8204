/*
 * Implements the casino navigation contract on top of AppNavigator. Each request becomes a
 * fragment that is either pushed onto the current stack or added full screen above the stacks.
 * Listeners and small navigator objects are attached before a fragment is shown, so its back and
 * provider-filter actions route back into this class. One pending callback is shared by the push
 * and pop-to-root overrides and runs after each of them completes.
 */
package casino.navigation

import android.view.View
import casino.fragments.AllCasinoGamesFragment
import casino.fragments.BaseCasinoFragment
import casino.fragments.CasinoSearchFragment
import casino.fragments.FiltersFragment
import casino.fragments.LottoGameFragment
import casino.fragments.ProviderFilterFragment
import casino.fragments.RealityCheckFragment
import casino.fragments.UctHomepageFragment
import casino.models.ProviderDto
import casino.models.RealityCheckPopupContentDto
import casino.viewModels.CasinoCategoryFilters
import casino.viewModels.GameViewModel
import common.fragments.GamesContainerFragment
import common.models.GenericGameParcel
import common.navigation.AppNavigator
import com.jaltalin.navigation.Navigator
import com.jaltalin.navigation.StackedFragment

internal class CasinoNavigator(
    router: Navigator,
) : AppNavigator(router), CasinoNavigation {
    /**
     * The constructor parameter is not a property, so it is kept here for goBack, which finishes
     * the router instead of stepping back.
     */
    private val navigationRouter = router

    override fun openGameCategory(
        tabId: Int,
        games: List<GameViewModel>?,
        title: String,
        slug: String,
        listener: AllCasinoGamesFragment.Listener,
    ) {
        // With no slug and no games there is nothing to show, so the request is dropped; this
        // guard is what makes the games!! below safe.
        if (slug.isEmpty() && games == null) return
        // An empty slug selects the local list, e.g. an empty slug with five games opens those
        // five under title; any non-empty slug loads by slug and ignores games and title.
        val fragment = if (slug.isEmpty()) AllCasinoGamesFragment.FACTORY.newInstance(games!!, title, tabId, listener)
        else AllCasinoGamesFragment.FACTORY.newInstanceBySlug(slug, tabId, listener)
        pushFragment(fragment)
    }

    override fun openWebPage(
        url: String,
        listener: LottoGameFragment.LoginListener
    ) {
        pushFragment(LottoGameFragment.FACTORY.newInstance(url).also { it.setListener(listener) })
    }

    override fun openGameDetail(
        game: GenericGameParcel,
        fragmentInteractionListener: GamesContainerFragment.Listener,
    ) =
        addFullScreenFragment(GamesContainerFragment.newInstance(game).also { it.setListener(fragmentInteractionListener) }, false)

    override fun openFilters(
        filters: CasinoCategoryFilters,
        listener: FiltersFragment.Listener,
    ) {
        val fragment = FiltersFragment.newInstance(filters).also { it.listener = listener }
        applySlideTransition(fragment)
        addFullScreenFragment(fragment, true)
    }

    override fun openCasinoFilter(listener: UctHomepageFragment.CasinoFilterListener?) {
        pushFragment(UctHomepageFragment.create().also { it.setListener(listener) })
    }

    override fun openGameList(replaceStack: Boolean, listener: CasinoSearchFragment.OnGameSelectedListener, list: ArrayList<GenericGameParcel>?, view: View?) {
        val fragment =  CasinoSearchFragment.create(listener,list)
        fragment.setNavigator(
                object : CasinoSearchFragment.Navigator {
                    // Back from the search screen is a single navigateBack step, unlike goBack
                    // below, which finishes the whole router.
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
        // replaceStack chooses a full-screen fragment; otherwise the search screen is pushed,
        // which also fires the pending callback through the pushFragment override.
        if (replaceStack){
            addFullScreenFragment(fragment)
        } else {
            pushFragment(fragment)
        }
    }

    override fun openProviderList(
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

    override fun showRealityCheck(
        realityCheckPopupContentDto: RealityCheckPopupContentDto,
        actionSelected: (Int) -> Unit
    ) {
        addFullScreenFragment(RealityCheckFragment.newInstance(realityCheckPopupContentDto, actionSelected), true)
    }

    /**
     * Only a stack whose top fragment is a BaseCasinoFragment with a matching tabId counts;
     * indexOfFirst yields -1 when none matches, so callers must handle that value.
     */
    override fun findTabIndex(tabId: Int) = stacks.indexOfFirst { it.last() is BaseCasinoFragment && (it.last() as BaseCasinoFragment).tabId == tabId }

    override fun goBack() {
        navigationRouter.finish()
    }

    override fun dismissPopups() {
        // One back step removes at most one overlay; the count is taken first so an overlay that
        // consumes the back press cannot keep this looping.
        repeat(overlays.size) { navigateBack() }
    }

    // Run after every change of the fragment stacks.
    private var pendingCallback: Runnable? = null

    /**
     * The callback is not cleared after it runs, so it fires again on every later push or pop to
     * root until it is replaced or set to null.
     */
    override fun setPendingCallback(callback: Runnable?) { pendingCallback = callback }

    override fun popToRootDefault() {
        super.popToRootDefault()
        // The callback runs after the superclass call, so it sees the stacks already changed.
        pendingCallback?.run()
    }

    override fun popToRoot(clearStack: Boolean) {
        super.popToRoot(clearStack)
        pendingCallback?.run()
    }

    override fun pushFragment(fragment: StackedFragment) {
        super.pushFragment(fragment)
        pendingCallback?.run()
    }
}
