/*
 * A title list item for a market that, when constructed, copies those column titles of the market
 * whose type is exactly "market", keeping their order.
 */
package gr.valdelor.sportsbook.viewModels

import gr.valdelor.sportsbook.models.MarketRowsTitleDto

class TitleMarketItem(val marketViewModel: MarketViewModel) :TypedItem {

    override val type: Enum<ItemType>
            get() = ItemType.TITLE

    val marketColumnTitles: MutableList<MarketRowsTitleDto> = arrayListOf()

    init {
        val columnTitles = marketViewModel.model.columnTitles
        for(columnTitle in columnTitles) {
            // The comparison is case-sensitive; titles of any other type are dropped, so a market
            // without matching titles gives an empty list.
            if (columnTitle.type == "market")
                marketColumnTitles.add(columnTitle)
        }
    }
}
