/*
 * Callbacks an offer screen reports to its host: an offer action with its offer id, tab selection,
 * retry, and setters for loading, enabled and refreshing state.
 */
package common.interfaces

import gr.valdelor.sportsbook.models.UnifiedOfferActionDto

interface OfferActionCallback {
    
    fun onOfferAction(action: UnifiedOfferActionDto, offerId: String)
    fun onTabSelected(position: Int)
    fun onOfferRetry()
    
    fun setOfferLoading(isLoading: Boolean)
    fun setOfferEnabled(isEnabled: Boolean)
    fun setOfferRefreshing(isRefreshing: Boolean)

}
