/*
 * Validator that accepts every bet; value and operator are held but never read.
 */
package gr.valdelor.sportsbook.models.betslip.rules

import gr.valdelor.sportsbook.interfaces.BetValidator
import gr.valdelor.sportsbook.models.betslip.BetslipBetToValidate

data class KycVerifiedRule(val value: String?, val operator: String?): BetValidator {
    override fun isValid(bet: BetslipBetToValidate) = true
}
