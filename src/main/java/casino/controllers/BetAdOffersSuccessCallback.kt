/*
 * Reduces an offers-section reply to its list of sliding offers and hands that list to onSuccess.
 */
package casino.controllers

import casino.models.OffersSectionDto

import common.helpers.SuccessCallback
import common.models.BaseResponse

import gr.valdelor.sportsbook.models.BetAdUnifiedOfferDto

class BetAdOffersSuccessCallback(
    private val onSuccess: (List<BetAdUnifiedOfferDto>) -> Unit
) : SuccessCallback<BaseResponse<OffersSectionDto>>() {

    override fun accept(response: BaseResponse<OffersSectionDto>) {
        // A null slidingOffers becomes an empty list, so onSuccess gets a list even when the
        // section has no sliders.
        onSuccess(response.data.offersSection.slidingOffers.orEmpty())
    }
}
