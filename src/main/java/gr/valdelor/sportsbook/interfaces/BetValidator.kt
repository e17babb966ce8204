/*
 * Single check that decides whether a bet awaiting validation is valid.
 */
package gr.valdelor.sportsbook.interfaces

import gr.valdelor.sportsbook.models.betslip.BetslipBetToValidate

interface BetValidator {
    fun isValid(betToValidate: BetslipBetToValidate) : Boolean
}
