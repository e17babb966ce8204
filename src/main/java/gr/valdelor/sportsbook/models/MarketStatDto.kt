/*
 * One statistic value with display flags, defaulting to empty, not bold, not mobile-hidden.
 */
package gr.valdelor.sportsbook.models

data class MarketStatDto(
    var value: String = "",
    var bold: Boolean = false,
    var mobileHidden: Boolean = false
)
