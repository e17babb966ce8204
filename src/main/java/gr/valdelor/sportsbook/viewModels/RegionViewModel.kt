/*
 * Builds league view models for one region. Only leagues of type "r" are kept unless includeAll is
 * set, and when a text filter is given, only leagues whose name or region name contains it,
 * ignoring case. Leagues whose ids are in selectedLeagueIds start expanded and mark the region as
 * expanded and as holding a selected league, which the parent group reads. filterLeagues later
 * narrows the kept leagues by name without rebuilding them.
 */
package gr.valdelor.sportsbook.viewModels

import common.helpers.AppUtils
import gr.valdelor.sportsbook.interfaces.GroupItemsView
import gr.valdelor.sportsbook.models.LeagueDto
import gr.valdelor.sportsbook.models.RegionDto
import java.util.Locale

class RegionViewModel (
    mRegionDto: RegionDto,
    private val selectedLeagueIds: List<String>?,
    includeAll: Boolean,
    textFilter: String,
    parent: RegionGroupViewModel?) : BaseViewModel(), GroupItemsView {

    private val leagueTypeKey: String = "r"

    var region: RegionDto = mRegionDto
        private set
    override fun getModel(): RegionDto = region
    var parentGroup: RegionGroupViewModel? = parent
        private set
    private var textFilter: String = textFilter

    private val leagues: MutableList<LeagueViewModel> = mutableListOf()
    var filteredLeagues = listOf<LeagueViewModel>()
        private set
    var hasSelectedLeague = false
        private set
    var isExpanded: Boolean = region.isExpandedByDefault
        set(value) {
            field = value
        }
    var isSelected: Boolean = false
        set(value) {
            field = value
        }

    init {
        region.leagues?.forEach { league ->
            when {
                includeAll || league.type == leagueTypeKey -> addLeagueIfMatches(league, textFilter)
            }
        }
    }

    override fun getViewModels(): List<LeagueViewModel> {
        return leagues
    }

    override fun setHeaderVisible(visible: Boolean) {
        // Selecting pushes the expanded flag to every league and expands the region; deselecting
        // clears the leagues' flags but leaves the region's own expansion.
        isSelected = visible
        leagues.forEach { league ->
            league.setExpandedFlag(isSelected)
        }
        if (isSelected) isExpanded = true
    }

    fun filterLeagues(filter: String) {
        textFilter = filter
        filteredLeagues = leagues.filter { it.leagueDto.leagueName.contains(textFilter, ignoreCase = true) }
    }

    private fun addLeagueIfMatches(leagueDto: LeagueDto, textFilter: String) {
        val leagueViewModel = LeagueViewModel(leagueDto, false, this)
        // The selected-league check runs before the text filter, so a selected league that the
        // filter then drops still expands the region and sets hasSelectedLeague.
        selectedLeagueIds?.let {
            if (it.contains(leagueDto.leagueId)) {
                isExpanded = true
                hasSelectedLeague = true
                leagueViewModel.setExpandedFlag(true)
            }
        }
        when {
            !AppUtils.isNonEmptyString(textFilter) -> leagues.add(leagueViewModel)
            AppUtils.isNonEmptyString(textFilter) -> when {
                leagueDto.leagueName.lowercase(Locale.getDefault())
                        .contains(textFilter.lowercase(Locale.getDefault())) ->
                    leagues.add(leagueViewModel)

                // Example: with the filter "Ita", league "Serie A" in region "Italy" is kept
                // through this region-name branch.
                region.regionName.lowercase(Locale.getDefault())
                        .contains(textFilter.lowercase(Locale.getDefault())) ->
                    leagues.add(leagueViewModel)
            }
        }
    }
}
