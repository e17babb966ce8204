/*
 * Validates a bet by ranking each part's event kind as pre-event 2, live 3 or virtual 4, and
 * comparing that rank with the numeric value under the named operator. isValid runs
 * checkEventStatus on every part. checkEventStatus derives the part's rank from its isLive and
 * isVirtual flags, using isPreEvent for the pre-event case.
 */
package gr.valdelor.sportsbook.models.betslip.rules

import gr.valdelor.sportsbook.interfaces.BetValidator
import gr.valdelor.sportsbook.models.betslip.BetslipBetToValidate
import gr.valdelor.sportsbook.models.betslip.BetslipPartDto

/**
 * operator must be one of five exact, case-sensitive names; any other string, or null, fails every
 * part.
 */
data class EventStatusRule(val value: String?, val operator: String?): BetValidator {
    companion object {
        /**
         * Ranks put pre-event below live below virtual; each operator branch hard-codes the result
         * of comparing the part's rank with one of these three.
         */
        private const val PRE_EVENT = 2
        private const val LIVE_EVENT = 3
        private const val VIRTUAL_EVENT = 4
    }

    private fun checkEventStatus(model: BetslipPartDto): Boolean {
        operator?.let {
            return when (it) {
                "LessThan" -> {
                    // A value outside 2 to 4 falls to else and fails; a non-numeric value makes
                    // toInt throw NumberFormatException.
                    when (value?.toInt()) {
                        PRE_EVENT -> false
                        // Example: value 3 with LessThan passes only a part of rank 2, that is,
                        // one that is neither live nor virtual.
                        LIVE_EVENT -> isPreEvent(model)
                        VIRTUAL_EVENT -> !model.isVirtual
                        else -> false
                    }
                }
                "GreaterThan" -> {
                    when (value?.toInt()) {
                        PRE_EVENT -> model.isLive || model.isVirtual
                        LIVE_EVENT -> model.isVirtual
                        VIRTUAL_EVENT -> false
                        else -> false
                    }
                }
                "GreaterOrEqualThan" -> {
                    when (value?.toInt()) {
                        PRE_EVENT -> true
                        LIVE_EVENT -> model.isLive || model.isVirtual
                        VIRTUAL_EVENT -> model.isVirtual
                        else -> false
                    }
                }
                "LessOrEqualThan" -> {
                    when (value?.toInt()) {
                        PRE_EVENT -> isPreEvent(model)
                        LIVE_EVENT -> model.isLive || isPreEvent(model)
                        VIRTUAL_EVENT -> true
                        else -> false
                    }
                }
                "Equals" -> {
                    when (value?.toInt()) {
                        PRE_EVENT -> isPreEvent(model)
                        LIVE_EVENT -> model.isLive
                        VIRTUAL_EVENT -> model.isVirtual
                        else -> false
                    }
                }
                else -> false
            }
        }

        return false
    }

    private fun isPreEvent(model: BetslipPartDto) =
            !model.isLive && !model.isVirtual

    /**
     * A null or empty value rejects the bet. An empty betParts list passes, since all() is true on
     * empty.
     */
    override fun isValid(bet: BetslipBetToValidate) = value?.takeIf { it.isNotEmpty() }?.let { _ ->
        bet.betParts.all {
            checkEventStatus(it.part)
        }
    } ?: false
}
