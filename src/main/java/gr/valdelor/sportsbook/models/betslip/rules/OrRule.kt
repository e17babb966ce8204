/*
 * Passes when any child accepts; all children run, nulls count as no, empty rejects.
 */
package gr.valdelor.sportsbook.models.betslip.rules

import gr.valdelor.sportsbook.interfaces.BetValidator
import gr.valdelor.sportsbook.models.betslip.BetslipBetToValidate

data class OrRule(val rules: List<BetValidator?>): BetValidator {
    override fun isValid(bet: BetslipBetToValidate) = rules.map { it?.isValid(bet) }.contains(true)
}
