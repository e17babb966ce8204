/*
 * Describes a market row title; only type and bold lack defaults.
 */
package gr.valdelor.sportsbook.models

data class MarketRowsTitleDto(
    var name: String? = null,
    var type: String,
    var bold: Boolean?,
    var mobileHidden: Boolean = false
)
