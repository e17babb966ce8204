package gr.valdelor.sportsbook.models.betslip.rules

import gr.valdelor.sportsbook.interfaces.BetValidator
import gr.valdelor.sportsbook.models.betslip.BetslipBetToValidate

data class SelectionsMarketTypeRule(
    val value: String?,
    val operator: String?
) : BetValidator {

    /**
     * Comma-separated list, e.g. "3,7" becomes ["3","7"]. Each entry is parsed with toInt() on
     * every check, so a non-integer entry throws NumberFormatException.
     */
    private val values = value?.split(",")?.toTypedArray()

    override fun isValid(bet: BetslipBetToValidate): Boolean {
        // A null or empty value fails every bet.
        if (value.isNullOrEmpty()) return false

        // Every listed value must hold for every part, except for "Equals", where each part must
        // match one of them. A bet with no parts passes any known operator, and an unknown
        // operator fails.
        return when (operator) {
            "Equals" -> bet.betParts.all { partData ->
                values?.any { qValue -> partData.part.marketTypeId == qValue.toInt() } ?: true
            }
            "GreaterOrEqualThan" -> values?.all { qValue ->
                bet.betParts.all { it.part.marketTypeId >= qValue.toInt() }
            } ?: true
            "GreaterThan" -> values?.all { qValue ->
                bet.betParts.all { it.part.marketTypeId > qValue.toInt() }
            } ?: true
            "LessOrEqualThan" -> values?.all { qValue ->
                bet.betParts.all { it.part.marketTypeId <= qValue.toInt() }
            } ?: true
            "LessThan" -> values?.all { qValue ->
                bet.betParts.all { it.part.marketTypeId < qValue.toInt() }
            } ?: true
            else -> false
        }
    }
}
