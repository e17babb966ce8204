/*
 * Pairs a row type with offer data; reading an unassigned offer throws.
 */
package common.models

import gr.valdelor.sportsbook.models.BetAdUnifiedOfferDto

class RecyclerUnifiedOfferItem constructor(val type: Int) {
    lateinit var productOffer: BetAdUnifiedOfferDto
    lateinit var overviewOffer: UnifiedOfferTab
}
