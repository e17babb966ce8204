/*
 * Tree node pairing one rule definition with optional nested child nodes.
 */
package gr.valdelor.sportsbook.models.betslip.rules

data class RuleNode(val rule: RuleDefinition, val children: List<RuleNode>?)
