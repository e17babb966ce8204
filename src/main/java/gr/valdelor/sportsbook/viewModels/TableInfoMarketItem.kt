/*
 * A list item of type TABLE_INFO that holds no data of its own.
 */
package gr.valdelor.sportsbook.viewModels

class TableInfoMarketItem : TypedItem {

    override val type: Enum<ItemType>
        get() = ItemType.TABLE_INFO
}
