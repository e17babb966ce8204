/*
 * A titled list of offers; title starts empty rather than unset.
 */
package common.models.offerdetails

import gr.valdelor.sportsbook.models.BetAdUnifiedOfferDto

class DetailedOfferSimilarOffersItem {
    var title: String = ""
    var offers: MutableList<BetAdUnifiedOfferDto> = mutableListOf()
}
