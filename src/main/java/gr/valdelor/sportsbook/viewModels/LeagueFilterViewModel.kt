/*
 * Tracks which leagues are picked in a filter across several sports, keeping one LeagueFilterModel
 * for the sport on screen and caching the models of sports viewed earlier by sport id. League ids
 * passed to the constructor wait in a pending list until selectSport hands them to a new sport
 * model that resolves them. Queries and edits go to the current model and give empty results or do
 * nothing until selectSport has run, while allLeagueIds merges every sport's picks with the ids
 * still pending.
 */
package gr.valdelor.sportsbook.viewModels

import gr.valdelor.sportsbook.models.SportsIdDto

class LeagueFilterViewModel(
    private val hasLeagueFilter: Boolean,
    private val includeType: Boolean,
    leagues: List<String>?
) {
    /**
     * Keyed by sport id in insertion order; a sport is stored here only when another sport is
     * selected after it.
     */
    private val sportCache = LinkedHashMap<String, LeagueFilterModel>()
    /**
     * Pending league ids that no sport model has claimed yet.
     */
    private val customIds = ArrayList<String>()
    private var currentSportViewModel: LeagueFilterModel? = null
    private var filterText: String = ""

    init {
        if (!leagues.isNullOrEmpty()) {
            customIds.addAll(leagues)
        }
    }

    private fun getLeagueIds(model: LeagueFilterModel): List<String> {
        return model.selectedLeagues.map { leagueVm -> leagueVm.getLeagueIdWithType(includeType) }
    }

    fun clear() {
        sportCache.forEach { entry ->
            entry.value.clearSelection()
        }
        // The current model is cleared on its own because it is not in the cache until another
        // sport is selected.
        currentSportViewModel?.clearSelection()
        customIds.clear()
    }

    fun setFilterText(filterText: String) {
        this.filterText = filterText
        currentSportViewModel?.applyFilter(filterText)
    }

    val sportEntries: List<AdditionalSportViewModel>
        get() = currentSportViewModel?.additionalSports ?: emptyList()

    val allLeagueIds: List<String>
        get() {
            val result = ArrayList<String>()
            sportCache.forEach { entry ->
                if (entry.key != currentSportViewModel?.model?.sportId) {
                    result.addAll(getLeagueIds(entry.value))
                }
            }
            currentSportViewModel?.let { result.addAll(getLeagueIds(it)) }
            result.addAll(customIds)
            // distinct keeps the first occurrence, so an id picked in several sports appears once.
            return result.distinct()
        }

    val regions: List<RegionGroupViewModel>
        get() = currentSportViewModel?.filteredRegionGroups ?: emptyList()

    fun getLeaguesById(leagueId: String): Set<LeagueViewModel> {
        return currentSportViewModel?.getLeaguesForId(leagueId) ?: emptySet()
    }

    val leagues: List<LeagueViewModel>
        get() = currentSportViewModel?.topLeagues ?: emptyList()

    val leagueIdsForSport: List<String>
        get() = currentSportViewModel?.selectedLeagues?.map { it.getLeagueIdWithType(includeType) } ?: emptyList()

    val hasCurrentSport: Boolean
        get() = currentSportViewModel != null

    val hasFilterText: Boolean
        get() = filterText.isNotEmpty()

    fun containsLeague(league: LeagueViewModel): Boolean {
        return currentSportViewModel?.isLeagueSelected(league) ?: false
    }

    fun removeLeagues(leaguesToRemove: List<LeagueViewModel>) {
        currentSportViewModel?.selectedLeagues?.removeAll(leaguesToRemove)
    }

    fun selectSport(sportsIdDto: SportsIdDto) {
        currentSportViewModel?.let {
            sportCache[it.model.sportId] = it
        }

        // A sport seen before is rebuilt from the ids selected in its cached model, while a new
        // sport gets the pending ids; e.g. pending [a, b] where the sport resolves only a leaves b
        // pending.
        val ids = if (sportCache.containsKey(sportsIdDto.sportId)) {
            getLeagueIds(sportCache[sportsIdDto.sportId]!!)
        } else {
            customIds
        }
        currentSportViewModel = LeagueFilterModel(sportsIdDto, ids, includeType)
        customIds.removeAll(currentSportViewModel!!.selectedLeagueIds)
    }

    fun setLeagueChecked(league: LeagueViewModel, checked: Boolean) {
        currentSportViewModel?.setLeagueSelectedAndRefresh(league, checked, true)
    }

    fun setLeagueSelected(league: LeagueViewModel, selected: Boolean) {
        currentSportViewModel?.setLeagueSelected(league, selected)
    }

    fun setRegionGroupChecked(regionGroup: RegionGroupViewModel, checked: Boolean) {
        currentSportViewModel?.setRegionGroupSelected(regionGroup, checked)
    }

    fun setRegionChecked(region: RegionViewModel, checked: Boolean) {
        currentSportViewModel?.setRegionSelected(region, checked, true)
    }

    val isSelectAllVisible: Boolean
        get() = filterText.isEmpty() && hasLeagueFilter && leagues!!.isNotEmpty()
}
