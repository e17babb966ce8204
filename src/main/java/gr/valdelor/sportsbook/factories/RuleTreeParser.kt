/*
 * Turns a JSON rule description into a tree of rule nodes and then into a composite bet validator.
 * The expected shape is an object with one operator key, and or or, whose array holds either
 * nested operator objects, parsed recursively, or leaf objects with an oprd operand plus optional
 * op and v fields. Parsing errors are logged and replaced by UNKNOWN nodes, which later map to
 * UnknownRule, so bad JSON does not throw from parseRules.
 */
package gr.valdelor.sportsbook.factories

import com.google.gson.Gson
import com.google.gson.JsonObject

import common.helpers.AppUtils

import gr.valdelor.sportsbook.interfaces.BetValidator
import gr.valdelor.sportsbook.models.betslip.rules.AndRule
import gr.valdelor.sportsbook.models.betslip.rules.BetOddRule
import gr.valdelor.sportsbook.models.betslip.rules.BetSelectionOddsRule
import gr.valdelor.sportsbook.models.betslip.rules.BetTypeRule
import gr.valdelor.sportsbook.models.betslip.rules.EventIDRule
import gr.valdelor.sportsbook.models.betslip.rules.EventStatusRule
import gr.valdelor.sportsbook.models.betslip.rules.KycVerifiedRule
import gr.valdelor.sportsbook.models.betslip.rules.NoneRule
import gr.valdelor.sportsbook.models.betslip.rules.OrRule
import gr.valdelor.sportsbook.models.betslip.rules.RuleDefinition
import gr.valdelor.sportsbook.models.betslip.rules.RuleNode
import gr.valdelor.sportsbook.models.betslip.rules.SelectionsLeagueRule
import gr.valdelor.sportsbook.models.betslip.rules.SelectionsMarketTypeRule
import gr.valdelor.sportsbook.models.betslip.rules.SelectionsSportRule
import gr.valdelor.sportsbook.models.betslip.rules.SelectionsZoneRule
import gr.valdelor.sportsbook.models.betslip.rules.UnknownRule

/**
 * Parses betslip rules given as a JSON string into a [RuleNode] tree
 * and converts that tree into a [BetValidator].
 */

class RuleTreeParser(private val gson: Gson) {

    fun parseRules(rules: String): BetValidator {
        val ruleTree = parseRuleTree(rules)

        return ruleTree.toBetslipRule()
    }

    /**
     * Example: {"and":[{"oprd":"BetType","v":"x"}]} gives keySet text [and]; the split yields and,
     * and one leaf child. With two root keys the text becomes and, or; no property has that name,
     * so get returns null, the array access throws and the whole tree falls back to UNKNOWN.
     */
    fun parseRuleTree(ruleMap: String): RuleNode = try {
        val ruleJsonObj = gson.fromJson(ruleMap, JsonObject::class.java)
        val regex = "\\[|\\]".toRegex()

        // The single root key is the operator; keySet().toString() wraps it in brackets
        val type = regex.split(ruleJsonObj.keySet().toString())[1]

        val children = mutableListOf<RuleNode>()
        appendRules(ruleJsonObj, type, children)
        RuleNode(RuleDefinition(type, null, null), children)
    } catch (e: Exception) {
        AppUtils.logException(e)

        RuleNode(RuleDefinition("UNKNOWN", null, null), emptyList())
    }

    private fun appendRules(parentObject: JsonObject, operand: String, list: MutableList<RuleNode>) {
        parentObject.get(operand).asJsonArray.forEach {
            // Elements with an and or or key are subtrees; they are serialized and reparsed, so a
            // failure inside one becomes a single UNKNOWN child while its siblings still parse. A
            // non-object element throws here instead and turns the enclosing tree into UNKNOWN.
            if (it.asJsonObject.keySet().contains("and") || it.asJsonObject.keySet().contains("or"))
                list.add(parseRuleTree(it.asJsonObject.toString()))
            else
                list.add(RuleNode(parseRuleDefinition(it.asJsonObject.toString()), emptyList()))
        }
    }

    /**
     * oprd is required: when it is absent the null access throws and the leaf becomes UNKNOWN; op
     * and v may be missing and stay null.
     */
    private fun parseRuleDefinition(s: String): RuleDefinition = try {
        val ruleDefinition = gson.fromJson(s, JsonObject::class.java)
        val oprd = ruleDefinition.get("oprd")
        val op = ruleDefinition.get("op")
        val v = ruleDefinition.get("v")

        RuleDefinition(oprd.asString, op?.asString, v?.asString)
    } catch (e: Exception) {
        AppUtils.logException(e)

        RuleDefinition("UNKNOWN", null, null)
    }

    /**
     * Operator nodes convert their children recursively; leaf operands select a rule class, with
     * the operation defaulting to Equals when op was absent. Any other operand, including UNKNOWN,
     * gives UnknownRule.
     */
    private fun RuleNode.toBetslipRule(): BetValidator = when (this.rule.operand) {
        "or" -> this.children?.let { children -> OrRule(children.map { it.toBetslipRule() }) } ?: UnknownRule(this.rule.operand)
        "and" -> this.children?.let { children -> AndRule(children.map { it.toBetslipRule() }) } ?: UnknownRule(this.rule.operand)
        "none" -> NoneRule(this.rule.operand)
        "UNKNOWN" -> UnknownRule(this.rule.operand)
        "SelectionsSport" -> SelectionsSportRule(this.rule.value, this.rule.operation ?: "Equals")
        "SelectionsLeague" -> SelectionsLeagueRule(this.rule.value, this.rule.operation ?: "Equals")
        "SelectionsMarketType" -> SelectionsMarketTypeRule(this.rule.value, this.rule.operation ?: "Equals")
        "SelectionsZone" -> SelectionsZoneRule(this.rule.value, this.rule.operation ?: "Equals")
        "KYCVerificationRequired" -> KycVerifiedRule(this.rule.value, this.rule.operation ?: "Equals")
        "BetOdds" -> BetOddRule(this.rule.value, this.rule.operation ?: "Equals")
        "BetType" -> BetTypeRule(this.rule.value, this.rule.operation ?: "Equals")
        "BetSelectionOdds" -> BetSelectionOddsRule(this.rule.value, this.rule.operation ?: "Equals")
        "EventId" -> EventIDRule(this.rule.value, this.rule.operation ?: "Equals")
        "EventStatus" -> EventStatusRule(this.rule.value, this.rule.operation ?: "Equals")
        else -> UnknownRule(this.rule.operand)
    }


}
