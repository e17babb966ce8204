package common.helpers.betslip

import common.helpers.AppManager
import common.helpers.EventMarketParams

/**
 * Analytics events of the betslip: the stake amount field clicked, or a quick-stake (speed bet)
 * button clicked, with the button's text as the label.
 */
class BetslipEvent private constructor(
    country: String = AppManager.getInstance()?.savedTerritory?.country ?: ""
) : EventMarketParams(country) {

    companion object factory {
        private fun buildEvent(action: String, label: String): EventMarketParams =
            BetslipEvent().apply {
                country = "Betslip"
                params.putString("event_action", action)
                params.putString("event_category", "Betslip")
                params.putString("event_label", label)
            }

        fun amountClicked(): EventMarketParams = buildEvent("amount_clicked", "amount")
        fun speedBetClicked(amount: String): EventMarketParams = buildEvent("speedbet_clicked", amount)
    }
}
