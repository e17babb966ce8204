/*
 * Validator that rejects every bet, whatever its data or the bet's parts.
 */
package gr.valdelor.sportsbook.models.betslip.rules

import gr.valdelor.sportsbook.interfaces.BetValidator
import gr.valdelor.sportsbook.models.betslip.BetslipBetToValidate

data class FalseRule(val data: String): BetValidator {
    override fun isValid(bet: BetslipBetToValidate) = false
}
