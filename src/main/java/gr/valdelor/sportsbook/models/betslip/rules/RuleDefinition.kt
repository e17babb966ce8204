package gr.valdelor.sportsbook.models.betslip.rules

/**
 * operand picks the rule kind, operation the comparison, and value the operand's argument.
 */
data class RuleDefinition (
        val operand: String,
        var operation: String? = null,
        val value: String? = null //value/pick on the operand
)
