/*
 * Accepts a bet only when the event id of every part, read as an integer, passes the operator's
 * comparison with the value.
 */
package gr.valdelor.sportsbook.models.betslip.rules

import gr.valdelor.sportsbook.interfaces.BetValidator
import gr.valdelor.sportsbook.models.betslip.BetslipBetToValidate

data class EventIDRule(val value: String?, val operator: String?) : BetValidator {
    override fun isValid(bet: BetslipBetToValidate): Boolean {
        // An unknown operator also returns false.
        if (value.isNullOrEmpty()) return false
        // For example, LessThan "100" fails for parts with ids "99" and "101". With no parts, any
        // known operator passes, and any non-integer id or value makes toInt() throw.
        return when (operator) {
            "LessThan" -> bet.betParts.all { it.part.eventId.toInt() < value.toInt() }
            "GreaterThan" -> bet.betParts.all { it.part.eventId.toInt() > value.toInt() }
            "GreaterOrEqualThan" -> bet.betParts.all { it.part.eventId.toInt() >= value.toInt() }
            "LessOrEqualThan" -> bet.betParts.all { it.part.eventId.toInt() <= value.toInt() }
            "Equals" -> bet.betParts.all { it.part.eventId.toInt() == value.toInt() }
            else -> false
        }
    }
}
