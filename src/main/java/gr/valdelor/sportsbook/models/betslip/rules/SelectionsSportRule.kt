package gr.valdelor.sportsbook.models.betslip.rules

import gr.valdelor.sportsbook.interfaces.BetValidator
import gr.valdelor.sportsbook.models.betslip.BetslipBetToValidate

data class SelectionsSportRule(
    val value: String?,
    val operator: String?
) : BetValidator {

    /**
     * "1,2" splits to ["1","2"]. Entries are parsed with toInt() per part, so a non-integer entry
     * throws.
     */
    private val values = value?.split(",")?.toTypedArray()

    override fun isValid(bet: BetslipBetToValidate): Boolean {
        // A null or empty value rejects the bet.
        if (value.isNullOrEmpty()) return false

        // Each value must hold for every part, except for "Equals", where each part must match one
        // of the values. Unknown operators fail.
        return when (operator) {
            "Equals" -> bet.betParts.all { partData ->
                values?.any { qValue -> partData.part.getARDSportId() == qValue.toInt() } ?: true
            }
            "GreaterOrEqualThan" -> values?.all { qValue ->
                bet.betParts.all { it.part.getARDSportId() >= qValue.toInt() }
            } ?: true
            "GreaterThan" -> values?.all { qValue ->
                bet.betParts.all { it.part.getARDSportId() > qValue.toInt() }
            } ?: true
            "LessOrEqualThan" -> values?.all { qValue ->
                bet.betParts.all { it.part.getARDSportId() <= qValue.toInt() }
            } ?: true
            "LessThan" -> values?.all { qValue ->
                bet.betParts.all { it.part.getARDSportId() < qValue.toInt() }
            } ?: true
            else -> false
        }
    }
}
