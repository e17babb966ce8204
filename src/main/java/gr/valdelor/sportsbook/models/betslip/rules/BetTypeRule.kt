package gr.valdelor.sportsbook.models.betslip.rules

import gr.valdelor.sportsbook.interfaces.BetValidator
import gr.valdelor.sportsbook.models.betslip.BetslipBetToValidate

data class BetTypeRule(val value: String?, val operator: String?) : BetValidator {
    companion object {
        /**
         * Bet types are ranked with single below multiple. Values other than 1 or 2 reject the
         * bet.
         */
        private const val SINGLE = 1
        private const val MULTIPLE = 2
    }

    override fun isValid(bet: BetslipBetToValidate): Boolean {
        if (value.isNullOrEmpty()) return false
        // "SGL" counts as single and any other type as multiple. For example, LessThan 2 holds
        // only for singles, and GreaterOrEqualThan 1 holds for every bet. A non-empty value that is
        // not an integer makes toInt() throw.
        return when (operator) {
            "LessThan" -> (when (value.toInt()) {
                SINGLE -> false
                MULTIPLE -> bet.betVM.bet.betType == "SGL"
                else -> false
            })
            "GreaterThan" -> (when (value.toInt()) {
                SINGLE -> bet.betVM.bet.betType != "SGL"
                MULTIPLE -> false
                else -> false
            })
            "GreaterOrEqualThan" -> (when (value.toInt()) {
                SINGLE -> true
                MULTIPLE -> bet.betVM.bet.betType != "SGL"
                else -> false
            })
            "LessOrEqualThan" -> (when (value.toInt()) {
                SINGLE -> bet.betVM.bet.betType == "SGL"
                MULTIPLE -> true
                else -> false
            })
            "Equals" -> (when (value.toInt()) {
                SINGLE -> bet.betVM.bet.betType == "SGL"
                MULTIPLE -> bet.betVM.bet.betType != "SGL"
                else -> false
            })
            else -> false
        }
    }
}
