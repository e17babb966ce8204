/*
 * Creates promo-market event parameters. The private constructor leaves createPromoMarketEvent as
 * the only way to build one, and the country it defaults to is always replaced with a fixed key.
 */
package common.helpers.promoMarkets

import common.helpers.AppManager
import common.helpers.EventMarketParams

class PromoMarketEvents private constructor(
    country: String = AppManager.getInstance()?.savedTerritory?.country ?: ""
) : EventMarketParams(country) {
    enum class PromoAction(val type: String) {
        ADDTOBETSLIP_MATCHCOMBO("AddToBetslipMatchCombo"),
        ADDTOBETSLIP_ENHANCEDODDS("AddToBetslipEnhancedOdds")
    }

    companion object Factory {
        fun createPromoMarketEvent(action: PromoAction, position: Int): EventMarketParams =
            PromoMarketEvents().apply {
                country = "promoMarket"
                params.putString("event_action", action.type)
                params.putString("event_category", "Promo Market")
                // position is zero-based, so 0 is reported as "position: 1".
                params.putString("event_label", "position: ${position + 1}")
            }
    }
}
