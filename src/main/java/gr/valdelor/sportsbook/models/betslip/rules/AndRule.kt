/*
 * Combines validators so that a bet passes unless some non-null rule rejects it; every rule is
 * evaluated, and an empty list accepts any bet.
 */
package gr.valdelor.sportsbook.models.betslip.rules

import gr.valdelor.sportsbook.interfaces.BetValidator
import gr.valdelor.sportsbook.models.betslip.BetslipBetToValidate

data class AndRule(val rules: List<BetValidator?>) : BetValidator {
    override fun isValid(bet: BetslipBetToValidate): Boolean {
        // null rules are skipped
        return !rules.map { it?.isValid(bet) }.contains(false)
    }
}
