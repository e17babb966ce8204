/*
 * isValid picks a branch by operator and folds a running result across the bet's parts, against
 * the ids split from value once at construction. A null or empty value, or an unknown or null
 * operator, rejects the bet.
 */
package gr.valdelor.sportsbook.models.betslip.rules

import gr.valdelor.sportsbook.interfaces.BetValidator
import gr.valdelor.sportsbook.models.betslip.BetslipBetToValidate

/**
 * value is a comma-separated list of league ids. Every part's leagueId must satisfy the operator
 * against every id, except for Equals, where it must match one of the ids.
 */
data class SelectionsLeagueRule(val value: String?, val operator: String?): BetValidator  {
    /**
     * Items are not trimmed, so a space beside a comma makes toInt throw NumberFormatException.
     */
    private val values = value?.split(",")?.toTypedArray()

    override fun isValid(bet: BetslipBetToValidate): Boolean {
        if(value.isNullOrEmpty()) return false
        operator?.let {
            return when (it) {
                "LessThan" -> {
                    // Starting true means a bet with no parts passes. After one failing pair, &&
                    // skips later comparisons and parsing, though the loops still iterate.
                    // Example: ids 10,20 and a leagueId of 15 give 15<10 false, so the bet fails.
                    var result = true
                    values?.forEach { str ->
                      bet.betParts.forEach { partData ->
                          result = result && partData.part.leagueId < str.toInt()
                      }
                    }
                    result
                }
                "GreaterThan" -> {
                    var result = true
                    values?.forEach { str ->
                      bet.betParts.forEach { partData ->
                          result = result && partData.part.leagueId > str.toInt()
                      }
                    }
                    result
                }
                "GreaterOrEqualThan" -> {
                    var result = true
                    values?.forEach { str ->
                        bet.betParts.forEach { partData ->
                            result = result && partData.part.leagueId >= str.toInt()
                        }
                    }
                    result
                }
                "LessOrEqualThan" -> {
                    var result = true
                    values?.forEach { str ->
                        bet.betParts.forEach { partData ->
                            result = result && partData.part.leagueId <= str.toInt()
                        }
                    }
                    result
                }
                "Equals" -> {
                    // Example: ids 5,7 accept parts with leagueId 5 and 7 but reject a part with
                    // 6.
                    var result = true
                    bet.betParts.forEach { partData ->
                        result = result && values?.any { str -> partData.part.leagueId == str.toInt() } == true
                    }
                    result
                }
                else -> false
            }
        }

        return false
    }
}
