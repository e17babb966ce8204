/*
 * Bundles one market row with its parent market, its selection view models, its optional stats and
 * a collapsible flag into a list item that is always typed SELECTION.
 */
package gr.valdelor.sportsbook.viewModels

import gr.valdelor.sportsbook.models.MarketRowDto
import gr.valdelor.sportsbook.models.MarketStatDto

class MarketRowItem(
    val marketViewModel: MarketViewModel,
    val marketRow: MarketRowDto,
    val selections: List<SelectionViewModel>?,
    val stats: List<MarketStatDto>?,
    val isCollapsible: Boolean): TypedItem {

    override val type: Enum<ItemType> = ItemType.SELECTION
}
