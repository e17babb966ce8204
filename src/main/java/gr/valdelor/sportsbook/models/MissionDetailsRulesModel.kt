/*
 * Wraps a mission's rules as an HTML string, which may be null.
 */
package gr.valdelor.sportsbook.models

data class MissionDetailsRulesModel(val rulesHtml: String?)
