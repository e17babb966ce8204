/*
 * View contract for a detailed offers list: showing items or an empty state, hiding offers,
 * opening details for a nullable action, reporting an action result message, and toggling loading.
 */
package common.interfaces

import common.models.offerdetails.RecyclerDetailedOfferItem
import gr.valdelor.sportsbook.models.UnifiedOfferActionDto

interface OffersView {

    fun showOfferItems(items: List<RecyclerDetailedOfferItem>)

    fun showEmptyState()
    fun hideOffers()
    fun showOfferDetails(action: UnifiedOfferActionDto?)
    fun showActionResult(action: UnifiedOfferActionDto, message: String)
    fun setLoading(isLoading: Boolean)
}
