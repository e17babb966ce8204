/*
 * Wraps a promotion market and builds its selection view model once. Type 0 uses the regular
 * selection, and any other type uses the match-combo selection tied to the event id.
 */
package gr.valdelor.sportsbook.viewModels

import gr.valdelor.sportsbook.models.PromotionMarketDto

class PromotionMarketViewModel constructor(
    private val eventId: String,
    promotionMarketDto: PromotionMarketDto): BaseViewModel() {

    val promotionMarket: PromotionMarketDto = promotionMarketDto
    override fun getModel(): PromotionMarketDto = promotionMarket

    val selection: SelectionViewModel =
            if (promotionMarketDto.type == 0) {
                SelectionViewModel(promotionMarketDto.regularSelection)
            } else {
                SelectionViewModel(promotionMarketDto.matchComboSelection, eventId)
            }
}
