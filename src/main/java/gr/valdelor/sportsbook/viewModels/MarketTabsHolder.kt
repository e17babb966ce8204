/*
 * A mutable holder for a list of market tabs that starts empty.
 */
package gr.valdelor.sportsbook.viewModels

import gr.valdelor.sportsbook.models.MarketTabDto

class MarketTabsHolder  {
    var marketTabs = arrayListOf<MarketTabDto>()
}
