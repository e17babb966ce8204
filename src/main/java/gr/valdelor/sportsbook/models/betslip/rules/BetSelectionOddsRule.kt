package gr.valdelor.sportsbook.models.betslip.rules

import gr.valdelor.sportsbook.interfaces.BetValidator
import gr.valdelor.sportsbook.models.betslip.BetslipBetToValidate

data class BetSelectionOddsRule(val value: String?, val operator: String?) : BetValidator {
    override fun isValid(bet: BetslipBetToValidate): Boolean {
        if (value.isNullOrEmpty()) return false
        // Every part must pass the comparison. With no parts, all() returns true for any known
        // operator. A null or empty value or unknown operator rejects the bet.
        return when (operator) {
            "LessThan" -> bet.betParts.all { it.part.selectionPrice < value.toFloat() }
            "GreaterThan" -> bet.betParts.all { it.part.selectionPrice > value.toFloat() }
            "GreaterOrEqualThan" -> bet.betParts.all { it.part.selectionPrice >= value.toFloat() }
            "LessOrEqualThan" -> bet.betParts.all { it.part.selectionPrice <= value.toFloat() }
            "Equals" -> bet.betParts.all { it.part.selectionPrice == value.toFloat() }
            else -> false
        }
    }
}
