package gr.valdelor.sportsbook.viewModels

/**
 * This row carries no data. Its type is always TABLE_INFO.
 */
class TableInfoMarketItem : TypedItem {

    override val type: Enum<MarketRowType>
        get() = MarketRowType.TABLE_INFO
}
