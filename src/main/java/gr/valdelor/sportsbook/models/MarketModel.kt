/*
 * Pairs a market with a mutable flag marking it multi-handicap.
 */
package gr.valdelor.sportsbook.models

data class MarketModel(
        val market: MarketDto,
        var isMultiHandicapMarket: Boolean
)
