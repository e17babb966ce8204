package gr.valdelor.sportsbook.viewModels

import gr.valdelor.sportsbook.models.SportsIdDto

/**
 * Coordinates regions, leagues, and selection state.
 * The model exposes per-item selection flags (isExpanded/isSelected) that drive the UI.
 */
class LeagueFilterModel(
    private var mSportsIdDto: SportsIdDto,
    initialSelectedLeagueIds: List<String>?,
    selectAll: Boolean,
    private var filterText: String = ""
) : BaseViewModel() {
    /**
     * Only the top pinned leagues are held here; region leagues live inside regionGroups and are
     * reached by id through leaguesByLeagueId.
     */
    private val leagues = ArrayList<LeagueViewModel>() // top pinned leagues
    private val regionGroups = ArrayList<RegionGroupViewModel>()
    val additionalSports = ArrayList<AdditionalSportViewModel>()
    /**
     * One league id can appear under several regions, so each id maps to a set. The set stops the
     * same view model from being stored twice.
     */
    val leaguesByLeagueId = LinkedHashMap<String, MutableSet<LeagueViewModel>>() // leagues of the regions, indexed by league id
    val selectedLeagues = ArrayList<LeagueViewModel>()
    var filteredRegionGroups: List<RegionGroupViewModel> = emptyList()
        private set // Exposed filtered regionGroups for updating the UI
    // Selected league Ids. It contains both TopLeagues and item in region leagues
    val selectedLeagueIds = ArrayList<String>()

    /**
     * The league index must be filled before the initial selection below, because that step looks
     * leagues up by id. applyFilter runs last so filteredRegionGroups reflects the finished
     * groups.
     */
    init {
        mSportsIdDto.regionGroups?.forEach { regionGroupDto ->
            val regionGroupModel = RegionGroupViewModel(regionGroupDto, initialSelectedLeagueIds, selectAll, filterText)
            // Leagues of a skipped group are never indexed, so they cannot be found or selected by
            // id.
            if(regionGroupModel.regions.isNotEmpty()){ // ⚠️ Empty regionGroups are not added to array
                regionGroups.add(regionGroupModel)
                // build leagues index for the model
                regionGroupModel.regions.forEach { region ->
                    region.getViewModels().forEach { leagueModel ->
                        indexLeague(leagueModel)
                    }
                }
            }
        }

        mSportsIdDto.topLeagues?.forEach { topLeagueDto ->
            val league = LeagueViewModel(topLeagueDto, isFirst = true)
            // A matching top league adds its id here. The region leagues below add the id only
            // when it is not already present.
            if(initialSelectedLeagueIds != null && initialSelectedLeagueIds.contains(topLeagueDto.leagueId)){
                league.setHeaderVisible(true)
                selectedLeagueIds.add(topLeagueDto.leagueId)
            }
            leagues.add(league)
        }

        if(selectAll){
            mSportsIdDto.additionalSports?.forEach { additionalSportDto ->
                additionalSports.add(AdditionalSportViewModel(additionalSportDto))
            }
        }

        // Ids that have no indexed region league add nothing to selectedLeagues.
        if (!initialSelectedLeagueIds.isNullOrEmpty()) {
            initialSelectedLeagueIds.forEach { leagueId ->
                getLeaguesForId(leagueId).forEach {
                    selectedLeagues.add(it)
                    if (!selectedLeagueIds.contains(leagueId)) selectedLeagueIds.add(leagueId)
                }
            }
        }

        applyFilter(filterText)
    }

    fun applyFilter(text: String) {
        regionGroups.forEach { it.filterRegions(text) }
        // A group stays visible only if the filter leaves it at least one region; null counts as
        // empty.
        filteredRegionGroups = regionGroups.filter { !it.filteredRegions.isNullOrEmpty() }
    }

    fun clearSelection() {
        leagues.forEach { it.setHeaderVisible(false) }
        regionGroups.forEach { it.setHeaderVisible(false)}
        selectedLeagues.clear()
    }

    private fun indexLeague(league: LeagueViewModel) {
        val leagueId = league.mLeagueDto.leagueId
        // Leagues with the same id from different regions collect in one shared set.
        leaguesByLeagueId.getOrPut(leagueId) { mutableSetOf() }.add(league)
    }

    /** Returns the region leagues indexed under the given league id */
    fun getLeaguesForId(leagueId: String): Set<LeagueViewModel> {
        return leaguesByLeagueId[leagueId] ?: emptySet()
    }

    private fun findLeague(leagueId: String): LeagueViewModel? {
        return this.leagues.find { it.mLeagueDto.leagueId == leagueId }
    }

    override fun getModel(): SportsIdDto = mSportsIdDto

    val topLeagues: List<LeagueViewModel>
        get() = leagues

    private fun getRegionGroupOfLeague(league: LeagueViewModel): RegionGroupViewModel? {
        val region = getRegionOfLeague(league)
        return region?.parentGroup
    }

    private fun getRegionGroupOfRegion(region: RegionViewModel): RegionGroupViewModel? {
        return region.parentGroup
    }

    private fun getRegionOfLeague(league: LeagueViewModel): RegionViewModel? {
        return league.region
    }

    fun isLeagueSelected(league: LeagueViewModel): Boolean {
        return selectedLeagues.contains(league)
    }

    //stategies for setting flags.

    /** Updates the specific league UI */
    fun setLeagueSelected(league: LeagueViewModel, flag: Boolean) {
        // Topleague
        league.setHeaderVisible(flag)

        /** this method is used to toggleAll when clicking on headersOnly items
         *  every league with the same id is updated through @setLeagueSelectedAndRefresh */
        getLeaguesForId(league.model.leagueId).let { leaguesForTheSameID ->
            if(leaguesForTheSameID.isNotEmpty()){
                // Each region league with this id is refreshed, and each call re-derives the top
                // league header from all of them.
                leaguesForTheSameID.forEach { leagueViewModel ->
                    // haveToUpdate == true so that the parent region and region group are refreshed too
                    setLeagueSelectedAndRefresh(leagueViewModel, flag, true)
                }
            }
        }
    }

    /**
     * Centralized method for updating a league state
     * @param league: the specific [LeagueViewModel] which the state will be updated
     * @param flag: the UI flag to set
     * @param haveToUpdate: if **false** the parent [RegionViewModel] and [RegionGroupViewModel] are not updated, otherwise both are updated
     * */
    fun setLeagueSelectedAndRefresh(league: LeagueViewModel, flag: Boolean, haveToUpdate: Boolean) {
        // 1) update league flags + global list
        league.setExpandedFlag(flag)
        // selectedLeagues is a list, so a league is added only when absent and every occurrence
        // is dropped on deselect.
        if (flag) { if (!selectedLeagues.contains(league)) selectedLeagues.add(league) } else selectedLeagues.removeAll { it == league }

        // 2) cascade updates to parents (only if requested)
        if (haveToUpdate) {
            // The region is updated before its group because the group reads each region's
            // isSelected.
            updateRegionForLeague(league)
            updateRegionGroupForLeague(league)
        }
        // 3) update the matching top league
        updateLeagueState(league.model.leagueId)
    }

    /** Updates the Top League with the given id from the state of the region leagues with the same id. */
    private fun updateLeagueState(leagueId: String){
        val leagues = getLeaguesForId(leagueId)
        val topLeague = findLeague(leagueId)

        // if there are no INTERMEDIATE LeagueViewModels for the specific TopLeagueViewModel || if there is no TopLeagueViewModel for the specific INTERMEDIATE LeagueViewModel => early return
        if(leagues.isEmpty() || topLeague == null){
            return
        }

        // Example: with three region leagues for an id and two expanded, the top league header is
        // hidden.
        var allLeaguesSelected = true
        // iterates on the leagues and stops on the first one that is not selected
        for(league in leagues){
            if(!league.isExpanded){
                allLeaguesSelected = false
                break
            }
        }
        // sets the top league state
        topLeague.setHeaderVisible(allLeaguesSelected)
    }

    /** Updates the specific [RegionViewModel] that the provided [LeagueViewModel] belongs to. */
    private fun updateRegionForLeague(league: LeagueViewModel) {
        val region = getRegionOfLeague(league) ?: return // should not be null
        // A region counts as selected only when every league is expanded. An empty leagueList
        // gives 0 == 0 and counts as selected.
        region.isSelected = region.getViewModels().filter { it.isExpanded }.size == region.getViewModels().size
    }

    /** Updates the specific [RegionGroupViewModel] that the provided [LeagueViewModel] belongs to. */
    private fun updateRegionGroupForLeague(league: LeagueViewModel) {
        val regionGroup = getRegionGroupOfLeague(league) ?: return // should not be null
        // Same rule one level up: the group is fully selected only when all its regions are.
        regionGroup.setAllSelected(regionGroup.regions.filter { it.isSelected }.size == regionGroup.regions.size)
    }

    /** Sets the UI state for the specific item and select/deselect all the children */
    fun setRegionSelected(region: RegionViewModel, flag: Boolean, haveToUpdate: Boolean) {
        // The top league headers are not refreshed from here.
        region.setHeaderVisible(flag)
        val leagues = region.getViewModels()
        if (flag) selectedLeagues.addAll(leagues) else selectedLeagues.removeAll(leagues)
        // refresh the parent regionGroup
        if (haveToUpdate) { updateRegionGroupForRegion(region) }
    }

    /**  Updates the specific RegionGroup[RegionGroupViewModel] that the provided [RegionViewModel] belongs to. */
    private fun updateRegionGroupForRegion(region: RegionViewModel) {
        val regionGroup = getRegionGroupOfRegion(region) ?: return
        regionGroup.setAllSelected(regionGroup.regions.filter { it.isSelected }.size == regionGroup.regions.size)
    }

    /** Sets the UI state for the specific item and select/deselect all the children */
    fun setRegionGroupSelected(regionGroup: RegionGroupViewModel, flag: Boolean) {
        // Neither the top leagues nor any parent are refreshed here.
        regionGroup.setHeaderVisible(flag)
        val leagues = regionGroup.getViewModels()
        if (flag) selectedLeagues.addAll(leagues) else selectedLeagues.removeAll(leagues)
    }
}
