/*
 * A list item of type SHOW_ALL that carries the market view model it refers to.
 */
package gr.valdelor.sportsbook.viewModels

class ShowAllMarketItem(val marketViewModel: MarketViewModel) : TypedItem {

    override val type: Enum<ItemType>
            get() = ItemType.SHOW_ALL
}
