/*
 * Validator that accepts every bet; its data field is never read here.
 */
package gr.valdelor.sportsbook.models.betslip.rules

import gr.valdelor.sportsbook.interfaces.BetValidator
import gr.valdelor.sportsbook.models.betslip.BetslipBetToValidate

data class NoneRule(val data: String?): BetValidator {
    override fun isValid(bet: BetslipBetToValidate) = true
}
