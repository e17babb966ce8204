/*
 * Pairs a bet view model with the betslip parts its tag string names.
 */
package gr.valdelor.sportsbook.models.betslip

import gr.valdelor.sportsbook.viewModels.BetslipBetViewModel
import gr.valdelor.sportsbook.viewModels.BetslipPartViewModel
import gr.valdelor.sportsbook.viewModels.BetslipViewModel

class BetslipBetToValidate(val betVM: BetslipBetViewModel, betslip: BetslipViewModel) {
    /**
     * For example, a betPartsTag of "a|b" asks the betslip for the parts tagged a and b.
     */
    val betParts: ArrayList<BetslipPartViewModel> = betslip.getPartsByTags(betVM.bet.betPartsTag.split("|").toList())
}
