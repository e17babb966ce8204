/*
 * Contract for a list of offers that a presenter fills with titles, actions, bet-ad offers, game
 * rows, bonus texts and category details. It also manages loading, empty, visible and enabled
 * states.
 */
package casino.interfaces

import casino.viewModels.CategoryViewModel
import casino.viewModels.GameViewModel
import casino.viewModels.TextViewModel
import gr.valdelor.sportsbook.models.BetAdUnifiedOfferDto
import gr.valdelor.sportsbook.models.UnifiedOfferActionDto

interface OffersListView {

    fun showOfferTitle(title: String)

    /**
     * Receives the raw action DTO and its title, while showOfferDetail receives a category view
     * model.
     */
    fun showOfferAction(action: UnifiedOfferActionDto, title: String)

    fun showBetAdOffer(title: String, offer: BetAdUnifiedOfferDto)

    fun showOfferDetail(category: CategoryViewModel)

    fun showOffersLoading()

    fun hideOffersLoading()

    fun onOffersRefresh()

    /**
     * Visibility is controlled separately from enabled state; see setOffersEnabled.
     */
    fun setOffersVisible(isVisible: Boolean)

    fun onOfferDismissed()

    fun showOffersEmpty()

    fun hideOffersEmpty()

    fun showBetAdOffers(bets: List<BetAdUnifiedOfferDto>)

    /**
     * Replaces the shown player offers with a list, while addPlayerOffer appends a single game.
     */
    fun showPlayerOffers(players: List<GameViewModel>)

    fun addPlayerOffer(game: GameViewModel)

    fun showBonusList(bonus: List<TextViewModel>)

    fun showDetailOffers(detail: List<CategoryViewModel>)

    fun showPlayerList(players: List<GameViewModel>)

    fun setOffersEnabled(isEnabled: Boolean)
}
