package gr.valdelor.sportsbook.models.betslip.rules

import gr.valdelor.sportsbook.interfaces.BetValidator
import gr.valdelor.sportsbook.models.betslip.BetslipBetToValidate

data class BetOddRule(val value: String?, val operator: String?) : BetValidator {
    override fun isValid(bet: BetslipBetToValidate): Boolean {
        // A null or empty value or an unknown operator rejects the bet. Any other value that is not
        // numeric makes toFloat() throw rather than return false.
        if (value.isNullOrEmpty()) return false
        return when (operator) {
            "LessThan" -> bet.betVM.bet.betOdds < value.toFloat()
            "GreaterThan" -> bet.betVM.bet.betOdds > value.toFloat()
            "GreaterOrEqualThan" -> bet.betVM.bet.betOdds >= value.toFloat()
            "LessOrEqualThan" -> bet.betVM.bet.betOdds <= value.toFloat()
            "Equals" -> bet.betVM.bet.betOdds == value.toFloat()
            else -> false
        }
    }
}
