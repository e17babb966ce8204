/*
 * Builds a RegionViewModel for each region of a group, passing down the selected league ids, the
 * include-all flag and the text filter. It keeps the regions that end up with leagues, plus a flat
 * list of all their leagues. The group expands when any region holds a selected league.
 * filterRegions narrows the kept regions by text, and setHeaderVisible pushes an all-selected
 * state down to every kept region.
 */
package gr.valdelor.sportsbook.viewModels

import gr.valdelor.sportsbook.interfaces.GroupItemsView
import gr.valdelor.sportsbook.models.RegionGroupDto

class RegionGroupViewModel(
        mRegionGroupDto: RegionGroupDto,
        selectedLeagueIds: List<String>?,
        includeAllLeagues: Boolean,
        textFilter: String) : BaseViewModel(), GroupItemsView {

    private var regionGroup: RegionGroupDto = mRegionGroupDto
    override fun getModel(): RegionGroupDto = regionGroup
    private var textFilter: String = textFilter
    val regions = mutableListOf<RegionViewModel>()
    private val items = mutableListOf<LeagueViewModel>()
    var filteredRegions = listOf<RegionViewModel>()
        private set
    var isExpanded: Boolean = regionGroup.isExpanded
        set(value) {
            field = value
        }
    var isAllSelected: Boolean = false
        private set

    init {
        regionGroup.regions.forEach { region ->
            val regionViewModel = RegionViewModel(
                    region,
                    selectedLeagueIds,
                    includeAllLeagues,
                    this.textFilter,
                    this)
            if (regionViewModel.hasSelectedLeague) {
                isExpanded = true
            }
            // Regions left with no leagues are dropped here; adding their empty league list to
            // items changes nothing.
            if (regionViewModel.getViewModels().isNotEmpty()) {
                regions.add(regionViewModel)
            }
            items.addAll(regionViewModel.getViewModels())
        }
    }

    override fun getViewModels(): List<LeagueViewModel> {
        return items
    }

    override fun setHeaderVisible(visible: Boolean) {
        isAllSelected = visible
        regions.forEach { region ->
            region.setHeaderVisible(isAllSelected)
        }
        // Selecting all also expands the group; deselecting leaves isExpanded as it was.
        if (isAllSelected) isExpanded = true
    }

    fun getRegionGroup(): RegionGroupDto {
        return regionGroup
    }

    fun filterRegions(text: String) {
        textFilter = text
        regions.forEach { region ->
            region.filterLeagues(text)
        }
        // A region stays when some of its leagues match, otherwise only when its own name matches.
        filteredRegions = regions.filter {
            if (it.filteredLeagues.isEmpty()) { it.region.regionName!!.contains(textFilter, ignoreCase = true)
            } else true
        }
    }

    fun setAllSelected(selected: Boolean) {
        // Only sets the flag; unlike setHeaderVisible, it touches neither the regions nor the
        // expansion state.
        isAllSelected = selected
    }
}
