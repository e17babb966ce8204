/*
 * View contract for a tabbed offers screen: loading and retry states, tab headers with a selected
 * position, items for one tab, bet-ad offer lists that are either shown whole or appended, ad
 * clicks with their position, clearing or hiding offers, and showing an action for an offer id.
 */
package common.interfaces

import common.models.UnifiedOfferTab
import common.models.UnifiedOffersTabItem
import gr.valdelor.sportsbook.models.BetAdUnifiedOfferDto
import gr.valdelor.sportsbook.models.UnifiedOfferActionDto

interface UnifiedOffersView {

    fun setLoading(isLoading: Boolean)
    fun showRetry()

    fun appendBetAdOffers(offers: List<BetAdUnifiedOfferDto>)

    fun showOfferTabs(tabs: List<UnifiedOfferTab>, selectedPosition: Int)
    
    fun showTabItems(items: List<UnifiedOffersTabItem>, position: Int)

    fun showBetAdOffers(items: List<BetAdUnifiedOfferDto>)

    fun onBetAdClicked(offer: BetAdUnifiedOfferDto, position: Int)

    fun clearOffers()
    fun hideOffers()

    fun showOfferAction(action: UnifiedOfferActionDto, offerId: String)
}
