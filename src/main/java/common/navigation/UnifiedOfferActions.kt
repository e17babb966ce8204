/*
 * Adds offer and casino routes to the mission contract; UnifiedOfferNavigator answers some of them
 * by finishing with a result and others by showing fragments.
 */
package common.navigation

import casino.fragments.AllGamesModalFragment
import casino.viewModels.GameViewModel
import common.fragments.DetailedOfferFragment
import gr.valdelor.sportsbook.models.UnifiedOfferActionDto

interface UnifiedOfferActions : MissionNavigator {
    fun openUnifiedOfferAction(unifiedOfferAction: UnifiedOfferActionDto)
    fun openOfferDetails(offerId: String, listener: DetailedOfferFragment.OfferActionListener)
    fun openCasinoGames(games: List<GameViewModel>, title: String, listener: AllGamesModalFragment.Listener)
    fun openCasinoGame(casinoGameViewModel : GameViewModel)
}
