/*
 * Turns one MarketDto into the items a market list shows, either a grid of selection models or a
 * list of row items, and rebuilds them on each refresh. refresh picks the virtual flag, buildItems
 * clears the previous output and branches on the render type, and buildColumns or buildRowLayout
 * fill selectionItems, selectionsByPosition and rowItems. Selection models are kept by selection
 * id across rebuilds, so an existing one is updated rather than replaced. The match combo flag
 * worked out in the constructor is copied into every selection built in the grid and row layouts.
 */
package gr.valdelor.sportsbook.viewModels

import common.helpers.AppUtils
import common.helpers.SiteConfigManager
import common.models.CommonSbCasinoConfiguration
import gr.valdelor.sportsbook.helpers.BetslipManager
import gr.valdelor.sportsbook.helpers.FavouritesManager
import gr.valdelor.sportsbook.interfaces.EventInfo
import gr.valdelor.sportsbook.models.MarketDto
import gr.valdelor.sportsbook.models.SelectionDto

class MarketViewModel : BaseMarketViewModel {
    
    private var selectionItems: MutableList<SelectionViewModel?> = ArrayList()
    private val selectionsById = HashMap<String, SelectionViewModel>()
    /**
     * Keyed as row-column; e.g. the third selection of the second column is stored under 2-1.
     */
    val selectionsByPosition = HashMap<String, SelectionViewModel?>()
    val rowItems: MutableList<TypedItem> = ArrayList()
    /**
     * Length of the longest column from the last column build, which is the number of grid rows.
     */
    var maxSize = 0
        private set
    
    var columnCount = 0
        get() = if (field == 0) 3 else field
        private set
    
    var hasContent: Boolean = false
        private set
    
    var selectionIndex: Int = 0
    
    var renderType = "normal"
        private set
    var hasZeroRake = false
        private set

    /**
     * Set by the virtuals list when it builds a row; refresh then treats the market as virtual even
     * when its event info does not say so, and the selections are rebuilt at once.
     */
    var isVirtual = false
        set(value) {
            field = value
            refresh()
        }

    constructor(eventInfo: EventInfo?, market: MarketDto?) : this(eventInfo, market, -1)

    /**
     * Order matters: provider must be set before isMatchComboAvailable reads it, and
     * isInfoVisible must be set before refresh(), because the selections built there copy it
     * through setMatchCombo.
     */
    constructor(eventInfo: EventInfo?, market: MarketDto?, index: Int) : super(eventInfo, market) {
        provider = eventInfo
        expanded = false
        isInfoVisible = isMatchComboAvailable()
        refresh()
        setIndex(index)
        // Both flags come from the favourites store, and selected is also turned on when the
        // server marks the market expanded.
        enabled = FavouritesManager.getInstance().isFavouriteRegion(marketKey)
        selected = market?.isExpanded == true || FavouritesManager.getInstance()
            .isFavouriteMarket(eventInfo?.eventId ?: "", marketKey)
        renderType = market?.type ?: "normal"
        hasZeroRake = market?.hasZeroRake() == true
    }

    private fun renderLayout() {
        when (market!!.render) {
            "rows" -> buildRowLayout()
            "columns" -> buildColumnLayout()
        }
    }

    private fun buildRowLayout() {
        rowItems.add(TitleMarketItem(this))
        val size = market!!.rows.size
        if (size <= 0) return

        for (i in 0 until size) {
            val row = market!!.rows[i]
            val selectionItems = row.selections?.map { selection ->
                SelectionViewModel(this, selection).apply {
                    setMatchCombo(isInfoVisible)
                }
            }?.toMutableList() ?: ArrayList()
            
            rowItems.add(
                MarketRowItem(
                    this,
                    row,
                    selectionItems as List<SelectionViewModel>?,
                    row.stats?.filter { !it.mobileHidden }?.let { ArrayList(it) },
                    i == market!!.rows.size - 1
                )
            )
            
            // Only the first rows are shown, followed by an item for the rest
            if (i > 10) {
                // The check runs after the row is added, so indices 0 to 11 give at most 12 rows
                // before this item.
                rowItems.add(ShowAllMarketItem(this))
                return
            }
        }
    }

    // The columns render produces no items
    private fun buildColumnLayout() {}

    private fun getOrCreateSelection(selection: SelectionDto?, expanded: Boolean): SelectionViewModel? {
        if (selection == null) return null
        
        // A known id updates and reuses the existing model, keeping its other state;
        // selectionsById is never cleared, so models outlive rebuilds.
        val vm = if (selectionsById.containsKey(selection.selectionId)) {
            selectionsById[selection.selectionId]!!.apply {
                setSelection(selection)
                this.isExpanded = expanded
            }
        } else {
            SelectionViewModel(this, selection).apply {
                this.isExpanded = expanded
                selectionsById[selection.selectionId] = this
            }
        }
        
        vm.setMatchCombo(isInfoVisible)
        return vm
    }

    private fun isMatchComboAvailable(): Boolean {
        val evInfo = provider
        val serverConfig = SiteConfigManager.getInstance().serverConfig as CommonSbCasinoConfiguration?
        
        if (evInfo == null || evInfo.isLiveNow == null ||
            serverConfig == null ||
            serverConfig.matchComboConfiguration == null) {
            // Missing event info, live flag or server settings turn match combo off.
            return false
        }
        
        // Live events use the live switch and others the pre-match one; either way the event must
        // also be selected in the betslip.
        val enabled = if (evInfo.isLiveNow == true) {
            serverConfig.matchComboConfiguration.isMatchComboLiveEnabled
        } else {
            serverConfig.matchComboConfiguration.isMatchComboEnabled
        }
        
        return enabled && BetslipManager.getInstance().isSelected(evInfo.eventId)
    }

    private fun buildItems(isVirtual: Boolean) {
        val dto = market ?: return
        
        // An empty market for its render type returns before clearing, so the items and hasContent
        // from the last build stay as they were.
        if (((dto.selections.isNullOrEmpty()) && "normal".equals(dto.render, true)) ||
            ((dto.rows.isNullOrEmpty()) && "rows".equals(dto.render, true))) {
            return
        }

        selectionItems.clear()
        rowItems.clear()
        selectionsByPosition.clear()
        // maxSize is reset here because only the column build sets it; a row build leaves it at 0.
        maxSize = 0

        // An empty or normal render builds the selection grid; any other render goes to
        // renderLayout, and a render it does not match leaves the lists empty.
        if (!AppUtils.isNonEmptyString(dto.render) || dto.render == "normal") {
            buildColumns(isVirtual)
        } else {
            renderLayout()
        }
        
        hasContent = selectionItems.isNotEmpty() || rowItems.isNotEmpty()
    }

    private fun fillPositions(columnIndex: Int, columns: List<MutableList<SelectionViewModel?>>, 
                              selections: List<SelectionDto>, expanded: Boolean) {
        for (i in selections.indices) {
            val selection = selections[i]
            // The virtual flag passed down from refresh becomes each selection's expanded state.
            val vm = getOrCreateSelection(selection, expanded)
            columns[columnIndex].add(vm)
            selectionsByPosition["$i-$columnIndex"] = vm
        }
    }
    private fun buildColumns(isVirtual: Boolean) {
        // Group selections by column index
        val columns = ArrayList<MutableList<SelectionViewModel?>>()
        
        // Separate selections into columns: 0 (first), 1 (second), 2 (third)
        val firstColumnSelections = ArrayList<SelectionDto>()
        val secondColumnSelections = ArrayList<SelectionDto>()
        val thirdColumnSelections = ArrayList<SelectionDto>()
        
        for (selection in market!!.selections) {
            if (selection == null) continue
            
            // A selection whose columnIndex is not 0, 1 or 2 is dropped.
            when (selection.columnIndex) {
                0 -> firstColumnSelections.add(selection)
                1 -> secondColumnSelections.add(selection)
                2 -> thirdColumnSelections.add(selection)
            }
        }
        
        // Calculate max size across all columns
        maxSize = maxOf(
            firstColumnSelections.size,
            secondColumnSelections.size,
            thirdColumnSelections.size
        )
        
        // Determine how many columns we have based on actual data
        val numColumns = when {
            // The column count follows the highest filled column, so a filled third column with an
            // empty second still makes three, the middle one empty.
            thirdColumnSelections.size > 0 -> 3  // Three-column layout
            secondColumnSelections.size > 0 -> 2  // Two-column layout
            else -> 1  // Single column
        }
        
        // Initialize columns
        repeat(numColumns) { columns.add(ArrayList()) }
        
        // Fill columns with respective selections
        if (numColumns >= 1) {
            fillPositions(0, columns, firstColumnSelections, isVirtual)
        }
        if (numColumns >= 2) {
            fillPositions(1, columns, secondColumnSelections, isVirtual)
        }
        if (numColumns >= 3) {
            fillPositions(2, columns, thirdColumnSelections, isVirtual)
        }

        selectionItems.clear()
        
        // Build final selection items list
        if (maxSize > 0) {
            // Flattens row by row; e.g. columns of 3 and 2 selections give 6 entries, c0r0, c1r0,
            // c0r1, c1r1, c0r2 and a null that pads the short column.
            for (i in 0 until maxSize) {
                columns.indices.forEach { j ->
                    if (i < columns[j].size) {
                        selectionItems.add(columns[j][i])
                    } else {
                        selectionItems.add(null)
                    }
                }
            }
        }
        
        columnCount = columns.size
    }

    /**
     * Builds new row models on each call from the market's rows, separate from rowItems and
     * without the 12-row limit used there.
     */
    fun getRowModels(): List<MarketRowItem> {
        val rowModels = ArrayList<MarketRowItem>()
        val size = market!!.rows.size
        if (size <= 0) return rowModels

        for (i in 0 until size) {
            val row = market!!.rows[i]
            val selectionItems = row.selections?.map { selection ->
                SelectionViewModel(this, selection)
            }?.toMutableList() ?: ArrayList()
            
            rowModels.add(
                MarketRowItem(
                    this,
                    row,
                    selectionItems as List<SelectionViewModel>?,
                    row.stats?.filter { !it.mobileHidden }?.let { ArrayList(it) },
                    i == market!!.rows.size - 1
                )
            )
        }
        
        return rowModels
    }

    fun getSelectionItems(): List<SelectionViewModel?> {
        // Outright events get a copy; others get the live list, which the next refresh clears and
        // refills.
        return if (provider?.isOutrightEvent == true) {
            selectionItems.toList()
        } else {
            selectionItems
        }
    }

    /**
     * The market's sort order as the server sends it (r); 0 when the market is missing.
     */
    fun getSortOrder(): Int = market?.renderingLayout ?: 0

    fun getMarketModel(): MarketDto? = market

    fun refresh() {
        val eventInfo = provider
        val virtual = isVirtual || eventInfo != null && eventInfo.isVirtual
        buildItems(virtual)
    }

}
