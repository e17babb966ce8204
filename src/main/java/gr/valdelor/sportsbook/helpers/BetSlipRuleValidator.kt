/*
 * Checks the current betslip against a rule string. The string is parsed into one BetValidator,
 * and every selection of the slip model is wrapped together with the slip itself. The betKey of
 * each wrapper the validator accepts is collected, in selection order.
 */
package gr.valdelor.sportsbook.helpers

import common.helpers.AppUtils
import gr.valdelor.sportsbook.factories.RuleTreeParser
import gr.valdelor.sportsbook.interfaces.BetValidator
import gr.valdelor.sportsbook.models.betslip.BetslipBetToValidate
import gr.valdelor.sportsbook.viewModels.BetslipViewModel

/**
 * Collects the ids of the betslip bets that pass the given rules.
 */
class BetSlipRuleValidator(private val ruleFactory: RuleTreeParser, private val betSlipInstance: BetslipManager2) {

    /**
     * Builds one wrapper per selection, in the slip's order, so an empty slip gives an empty list.
     */
    private fun toValidatables(betslip: BetslipViewModel): ArrayList<BetslipBetToValidate> {
        val list = ArrayList<BetslipBetToValidate>()
        for (selection in betslip.selections) {
            list.add(
                BetslipBetToValidate(
                    selection,
                    betslip
                )
            )
        }
        return list
    }

    private fun addValidBetIds(
        list: ArrayList<BetslipBetToValidate>,
        betValidator: BetValidator,
        validBetIds: ArrayList<String>
    ) {
        if (AppUtils.isNotEmpty(list)) {
            for (validate in list) {
                val betId = getBetIdIfValid(validate, betValidator)
                // An empty string marks a rejected bet, so an accepted bet whose betKey is empty
                // is dropped as well; repeated keys are kept.
                if (betId.isNotEmpty()) validBetIds.add(betId)
            }
        }
    }

    private fun getBetIdIfValid(validate: BetslipBetToValidate, betValidator: BetValidator): String {
        return if (betValidator.isValid(validate)) validate.betVM.betKey else ""
    }

    fun getValidBetIds(rules: String): ArrayList<String> {
        val validBetIds = ArrayList<String>()
        // The slip is read at call time, so each call validates the selections it holds right now.
        val betslip = betSlipInstance.slipModel
        val betListToValidate = toValidatables(betslip)
        addValidBetIds(
            betListToValidate,
            ruleFactory.parseRules(rules),
            validBetIds
        )
        return validBetIds
    }
}
