/*
 * Validator that accepts every bet and keeps its data string unread.
 */
package gr.valdelor.sportsbook.models.betslip.rules

import gr.valdelor.sportsbook.interfaces.BetValidator
import gr.valdelor.sportsbook.models.betslip.BetslipBetToValidate

data class UnknownRule(val data: String) : BetValidator {

    /**
     * The bet's parts are never examined, so combining this rule changes no outcome.
     */
    override fun isValid(bet: BetslipBetToValidate): Boolean = true
}
