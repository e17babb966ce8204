/*
 * Handles offer-screen navigation on top of AppNavigator's stacks. Deep-link actions and single
 * casino games go back to the caller by finishing with result code 1 and an extra. Offer details
 * are pushed onto the current stack, and game lists open as a full-screen overlay.
 */
package common.navigation

import android.content.Intent
import casino.fragments.AllGamesModalFragment
import casino.viewModels.GameViewModel
import com.jaltalin.navigation.Navigator
import common.fragments.DetailedOfferFragment
import common.models.GenericGameParcel
import gr.valdelor.sportsbook.models.UnifiedOfferActionDto

class UnifiedOfferNavigator(
    private val router: Navigator
) : AppNavigator(router), UnifiedOfferActions {

    override fun openUnifiedOfferAction(unifiedOfferAction: UnifiedOfferActionDto) {
        // The action goes back under the "unified_offers_deep_link_action" extra.
        router.setResultAndFinish(1, Intent().apply {
            putExtra("unified_offers_deep_link_action", unifiedOfferAction)
        })
    }

    override fun openOfferDetails(offerId: String, listener: DetailedOfferFragment.OfferActionListener) {
        // pushFragment logs an error and drops the fragment when the current stack is empty or not
        // set up.
        pushFragment(DetailedOfferFragment.newInstance(offerId).apply {
            this.setOfferActionListener(listener)
        })
    }

    override fun openCasinoGames(games: List<GameViewModel>, title: String, listener: AllGamesModalFragment.Listener) {
        addFullScreenFragment(AllGamesModalFragment.newInstance(games, title, listener))
    }

    override fun openCasinoGame(casinoGameViewModel: GameViewModel) {
        router.setResultAndFinish(1, Intent().apply {
            putExtra("unified_offers_deep_link_casino_game", GenericGameParcel(casinoGameViewModel))
        })
    }
}
