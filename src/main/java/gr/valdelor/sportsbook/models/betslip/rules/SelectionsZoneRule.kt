package gr.valdelor.sportsbook.models.betslip.rules

import gr.valdelor.sportsbook.interfaces.BetValidator
import gr.valdelor.sportsbook.models.betslip.BetslipBetToValidate

data class SelectionsZoneRule(
    val value: String?,
    val operator: String?
) : BetValidator {

    /**
     * "5,9" splits to ["5","9"]. Entries are parsed with toInt() per part, so a non-integer entry
     * throws.
     */
    private val values = value?.split(",")?.toTypedArray()

    override fun isValid(bet: BetslipBetToValidate): Boolean {
        // A null or empty value rejects the bet.
        if (value.isNullOrEmpty()) return false

        // All values must hold for all parts, except for "Equals", where each part must match one
        // of the values. A bet with no parts passes known operators; any other operator fails.
        return when (operator) {
            "Equals" -> bet.betParts.all { partData ->
                values?.any { qValue -> partData.part.zoneId == qValue.toInt() } ?: true
            }
            "GreaterOrEqualThan" -> values?.all { qValue ->
                bet.betParts.all { it.part.zoneId >= qValue.toInt() }
            } ?: true
            "GreaterThan" -> values?.all { qValue ->
                bet.betParts.all { it.part.zoneId > qValue.toInt() }
            } ?: true
            "LessOrEqualThan" -> values?.all { qValue ->
                bet.betParts.all { it.part.zoneId <= qValue.toInt() }
            } ?: true
            "LessThan" -> values?.all { qValue ->
                bet.betParts.all { it.part.zoneId < qValue.toInt() }
            } ?: true
            else -> false
        }
    }
}
