/*
 * Runs a screen with two sections, virtual sports and instant games, and picks between them by the
 * feature flags it is given. Virtual-sports data arrives through onVirtualsReady. The first load
 * copies the DTO and rebuilds, in order, the menu items, the per-sport event indices, the stream
 * URL, the upcoming events and the current event, then hands the presenter to the view. Later
 * pushes compare the first event's live flag and the event count with stored values to update the
 * view and adjust the selection. liveEventId holds the single live subscription, and menu or event
 * changes drop it first. Instant-game requests go through networkController, and their handlers
 * clear the loader.
 */
package common.views.virtuals

import com.android.volley.VolleyError
import com.jaltalin.common.interfaces.FeatureFlags
import com.kaizengaming.betano.R
import common.helpers.AppUtils
import gr.valdelor.sportsbook.helpers.VirtualSportsManager
import gr.valdelor.sportsbook.interfaces.RemoteApi
import gr.valdelor.sportsbook.models.VirtualMenuDto
import gr.valdelor.sportsbook.models.VirtualsDto
import gr.valdelor.sportsbook.models.events.EventDto
import gr.valdelor.sportsbook.models.events.VirtualEventDto
import gr.valdelor.sportsbook.models.instantgames.InstantGameContainerDto
import gr.valdelor.sportsbook.models.instantgames.InstantGamesContentDto

class VirtualsPresenter(private val view: VirtualsView?, private val virtualsLiveDataHelper: VirtualsCallback, private val networkController: RemoteApi): VirtualSportsManager.VirtualSportsListener {

    /**
     * Set only by updateStreamUrl during a first load; as a lateinit, reading it earlier throws.
     */
    lateinit var streamUrl: String
    /**
     * Index into events of the event whose markets are shown; 1 instead of 0 means the first event
     * is skipped.
     */
    var selectedIndex = 0
    /**
     * Set by the first load only when the DTO carries an event, and replaced on pushes; lateinit,
     * so reading it unset throws.
     */
    lateinit var currentEvent: EventViewModel
    /**
     * Live flag of the first upcoming event as last seen; a push compares against it to detect a
     * change.
     */
    private var isLiveNow = false
    /**
     * Kept as the presenter's own instance; copyVirtualsData writes into it field by field.
     */
    private var virtualsDto: VirtualsDto = VirtualsDto()
    /**
     * -1 means no menu is selected.
     */
    var menuIndex = -1
    /**
     * Holds VIRTUAL_SPORTS or INSTANT_GAMES; changed only through setSection.
     */
    var sectionType: Int = 0
        private set
    /**
     * Upcoming-event count last handled; a push compares it to tell appended events from dropped
     * ones.
     */
    private var numOfUpcomingEvents = 0
    /**
     * Id of the event subscribed for live data; empty means no subscription.
     */
    private var liveEventId = ""

    companion object {
        const val VIRTUAL_SPORTS    : Int = 0
        const val INSTANT_GAMES     : Int = 1
    }

    /**
     * One entry per DTO menu, filled from the event at that sport's stored index in
     * sportEventIndices.
     */
    class SportMenuItem {
        var sportId                 : String = ""
        var subscriptionKey         : String = ""
        var sportName               : String = ""
        var timeRemaining           : Int   = 0
        var willGoLive              : Boolean = false
    }

    val menuItems: MutableList<SportMenuItem> = ArrayList<SportMenuItem>()
    val events: MutableList<EventViewModel> = ArrayList<EventViewModel>()
    /**
     * sportId to the chosen event index within that sport's virtual events; entries outlive menu
     * rebuilds.
     */
    private val sportEventIndices: MutableMap<String, Int> = LinkedHashMap<String, Int>()

    /**
     * Empty unless menuIndex lies within 0 until menuItems.size.
     */
    private val currentSubscriptionKey: String
        get() {
            if (menuItems.isNotEmpty() && menuIndex < menuItems.size && menuIndex > -1) {
                val menuItem: SportMenuItem = menuItems[menuIndex]
                return menuItem.subscriptionKey
            }
            return ""
        }

    /**
     * True when the selected DTO menu's groupBy is "l", the same grouping that
     * updateSportEventIndices searches.
     */
    val isLiveGroup: Boolean
        get() {
            if (virtualsDto.menuItems.size > menuIndex) {
                val menu: VirtualMenuDto = virtualsDto.menuItems[menuIndex]
                if (menu.groupBy == "l") {
                    return true
                }
            }
            return false
        }

    val isRacing: Boolean
        get() {
            if (virtualsDto.menuItems.size > menuIndex) {
                val menu: VirtualMenuDto = virtualsDto.menuItems[menuIndex]
                return menu.isRacing
            }
            return false
        }

    /**
     * -1 when the selected menu's sport has no stored index yet.
     */
    val sportEventIndex: Int
        get() {
            return sportEventIndices[virtualsDto.menuItems[menuIndex].sportId!!] ?: -1
        }

    val footerContent: String
        get() {
            return virtualsDto.footer.content
        }

    val footerTitle: String
        get() {
            return virtualsDto.footer.title
        }

    /**
     * A new list on each read, pairing each virtual event's league description with its willGoLive
     * flag.
     */
    val virtualEventItems: ArrayList<NamedFlag>
        get() {
            val events = ArrayList<NamedFlag>()
            val menu = virtualsDto.menuItems[menuIndex]
            menu.getVirtualEvents()?.forEach { ve ->
                events.add(NamedFlag(ve?.leagueDescription, ve?.willGoLive()))
            }
            return events
        }

    /**
     * Empty when the DTO has no event.
     */
    val silkGroup: String
        get() {
            return virtualsDto.event?.silkGroup ?: ""
        }

    enum class SectionType {
        VIRTUAL_SPORTS, INSTANT_GAMES
    }

    /**
     * Tab titles are shown only when both sections are enabled; otherwise an empty list is passed
     * with the same selection.
     */
    private fun setSectionTitles(selectedSection: Int, configuration: FeatureFlags) {
        if ( configuration.isInstantGamesEnabled && configuration.isVirtualsEnabled ) {
            val titles = mutableListOf(
                AppUtils.getString(R.string.virtuals___virtuals_sports_title),
                AppUtils.getString(R.string.virtuals___instant_sports_title)
            )
            view?.showTabs(titles, selectedSection)
        } else {
            view?.showTabs(mutableListOf(), selectedSection)
        }
    }

    fun stopLiveUpdates() {
        virtualsLiveDataHelper.onFavoriteChanged(false)
    }

    /**
     * Virtual sports registers this presenter through onBetSelected and requests the selected
     * menu's key. Instant games shows the loader, hides virtual content and fetches the games, and
     * the fetch handlers clear the loader. Any other value only stores the type.
     */
    fun setSection(value: Int) {
        sectionType = value
        when (sectionType) {
            VIRTUAL_SPORTS -> {
                view?.setFilterVisible(true)
                virtualsLiveDataHelper.onBetSelected(this)
                virtualsLiveDataHelper.onTitleChanged(currentSubscriptionKey)
            }
            INSTANT_GAMES -> {
                view?.setLoading(true)
                virtualsLiveDataHelper.onHide()
                view?.setFilterVisible(false)
                networkController.fetchInstantGames({ dto -> handleInstantGamesFetched(dto) }, { error -> handleInstantGamesError(error) })
            }
        }
    }

    /**
     * Opens the requested section if its flag is on, otherwise falls back to the other enabled
     * section. Falling back from virtual sports to instant games also shows an error. With both
     * flags off, only the empty tabs are set. An empty subscriptionKey falls back to the DTO's
     * subKey.
     */
    fun selectSection(subscriptionKey: String, selectedSection: SectionType, configuration: FeatureFlags) {
        view?.hideLoading()
        // Shadows the enum parameter with its Int constant, 0 or 1, for the rest of the method.
        val selectedSection = if (selectedSection == SectionType.VIRTUAL_SPORTS) 0 else 1
        setSectionTitles(selectedSection, configuration)
        if (selectedSection == VIRTUAL_SPORTS) {
            if (configuration.isVirtualsEnabled) {
                virtualsLiveDataHelper.onBetSelected(this)
                virtualsLiveDataHelper.onTitleChanged(subscriptionKey.ifEmpty {
                    virtualsDto.subKey
                })
            } else if (configuration.isInstantGamesEnabled) {
                setSection(INSTANT_GAMES)
                view?.showError()
                view?.setLoading(false)
            }
        } else {
            if (configuration.isInstantGamesEnabled) {
                view?.setLoading(false)
                setSection(INSTANT_GAMES)
            } else if (configuration.isVirtualsEnabled) {
                view?.setLoading(false)
                virtualsLiveDataHelper.onBetSelected(this)
                virtualsLiveDataHelper.onTitleChanged(subscriptionKey.ifEmpty {
                    virtualsDto.subKey
                })
            }
        }
    }

    /**
     * No bounds check here; an out-of-range index yields an empty key from currentSubscriptionKey.
     */
    fun selectMenuItem(index: Int) {
        menuIndex = index
        fetchSectionContent()
    }

    /**
     * An index not below the event count is ignored. The stored index is read by rebuildMenuItems
     * on the next push, and the live subscription is dropped before the new event's key is
     * requested.
     */
    fun setSportEventIndex(eventIndex: Int) {
        if (virtualsDto.menuItems.size > menuIndex) {
            val menu = virtualsDto.menuItems[menuIndex]
            val virtualEvents = menu.getVirtualEvents()!!
            if (virtualEvents.size > eventIndex) {
                sportEventIndices[menu.sportId!!] = eventIndex
                unsubscribeFromLiveEvent()
                virtualsLiveDataHelper.onTitleChanged(virtualEvents[eventIndex].subscriptionKey)
            }
        }
    }

    /**
     * Instant games are refetched; virtual sports drops the live subscription and re-requests the
     * selected menu's key.
     */
    fun fetchSectionContent() {
        if (sectionType != VIRTUAL_SPORTS){
            networkController.fetchInstantGames({ dto -> handleInstantGamesFetched(dto) }, { error -> handleInstantGamesError(error) })
        } else {
            unsubscribeFromLiveEvent()
            virtualsLiveDataHelper.onTitleChanged(currentSubscriptionKey)
        }
    }

    /**
     * Clears liveEventId without calling onStatusChanged, which differs from
     * unsubscribeFromLiveEvent; the bet slip shows only in the virtual-sports section.
     */
    fun resetLiveState() {
        virtualsLiveDataHelper.onHide()
        liveEventId = ""
        view?.setBetSlipVisible(if (sectionType == VIRTUAL_SPORTS) true else false)
    }

    /**
     * Ignores out-of-range indices and the current one. The subscription is dropped before
     * selectedIndex changes, because handleEventFetched decides on live subscription from the new
     * index. For example, with three events and selection 0, selectEvent(1) fetches events[1].
     */
    fun selectEvent(eventIndex: Int) {
        if (eventIndex >= 0 && eventIndex < events.size && eventIndex != selectedIndex) {
            unsubscribeFromLiveEvent()
            selectedIndex = eventIndex
            val id = events[eventIndex].ownEventId!! // the event's own id (the view model's eventId is its league's)
            networkController.fetchEvent(id, { dto -> handleEventFetched(dto) }, { error -> handleEventError(error) })
        }
    }

    /**
     * Handles four flag and section cases in order, returning after the first match. For example,
     * virtuals off, instant games on and section 0 switches to instant games and shows an error.
     * With both flags off, only the tabs are updated.
     */
    fun loadVirtuals( subscriptionKey: String, configuration: FeatureFlags) {
        view?.hideLoading()
        setSectionTitles(sectionType, configuration)
        if (configuration.isVirtualsEnabled && sectionType == VIRTUAL_SPORTS) {
            virtualsLiveDataHelper.onBetSelected(this)
            virtualsLiveDataHelper.onTitleChanged(subscriptionKey.ifEmpty { virtualsDto.subKey })
            return
        }

        if (configuration.isInstantGamesEnabled && sectionType == INSTANT_GAMES) {
            view?.setLoading(false)
            return
        }

        if (configuration.isInstantGamesEnabled && !configuration.isVirtualsEnabled && sectionType == VIRTUAL_SPORTS) {
            setSection(INSTANT_GAMES)
            view?.showError()
            view?.setLoading(false)
            return
        }

        if (configuration.isVirtualsEnabled && sectionType == INSTANT_GAMES && !configuration.isInstantGamesEnabled) {
            setSection(VIRTUAL_SPORTS)
            return
        }
    }

    fun loadInstantGame(gameCode: String) {
        networkController.fetchInstantGame(gameCode, { dto -> handleInstantGameFetched(dto) }, { error -> handleInstantGameError(error) } )
    }

    private fun updateSportEventIndices() {
        // Matches against menu items rebuilt just before, so their keys reflect the stored event
        // indices.
        menuIndex = menuItems.indexOfFirst { it.subscriptionKey == virtualsDto.subKey }
        if (menuIndex == -1) {
            // Key not among the menu items: look for it in the events of the "l"-grouped menus
            val menuItemsList = virtualsDto.menuItems.filter { it.groupBy == "l" }
            // The loop does not stop at a match, so if several "l" menus hold the key, the last
            // one sets menuIndex. It is an index into the full menu list, not the filtered one.
            // menuIndex stays -1 if nothing matches.
            menuItemsList.forEachIndexed { mi, menu ->
                run {
                    menu.getVirtualEvents()?.let {
                        if (it.any { ve -> ve?.subscriptionKey == virtualsDto.subKey }) {
                            menuIndex = virtualsDto.menuItems.indexOf(menu)
                            val eventIndex = it.first { ei -> ei?.subscriptionKey == virtualsDto.subKey }
                            sportEventIndices[eventIndex?.sportId!!] = it.indexOfFirst { ei -> ei?.subscriptionKey == virtualsDto.subKey }
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds every item from the current DTO; the subscription key, time remaining and
     * willGoLive all come from the event at the sport's stored index.
     */
    private fun rebuildMenuItems() {
        menuItems.clear()
        virtualsDto.menuItems.forEach { menu ->
            val menuItem = SportMenuItem()
            menuItem.sportId = menu.sportId
            // A sport seen for the first time, or whose stored index is out of range, starts at its
            // first event. A stored index in range survives later rebuilds, so the user's event choice is kept.
            if (!sportEventIndices.containsKey(menu.sportId) || sportEventIndices[menu.sportId]!! >= (menu.getVirtualEvents()?.size ?: 0)) {
                sportEventIndices[menu.sportId] = 0
            }
            menuItem.subscriptionKey = menu.getVirtualEvents()?.get(sportEventIndices[menu.sportId]!!)?.subscriptionKey ?: ""
            menuItem.sportName = menu.sportName
            menuItem.timeRemaining = menu.getVirtualEvents()?.get(sportEventIndices[menu.sportId]!!)?.timeRemaining ?: 0
            menuItem.willGoLive = menu.getVirtualEvents()?.get(sportEventIndices[menu.sportId]!!)?.willGoLive() ?: false
            menuItems.add(menuItem)
        }
    }

    private fun updateCurrentEvent() {
        val eventDto = virtualsDto.event
        // Leaves currentEvent unchanged when the DTO has no event.
        currentEvent = EventViewModel(eventDto ?: return)
    }

    private fun updateStreamUrl() {
        // Stays empty when there are no menus, no menu is selected or the selected menu has no events.
        streamUrl = if (!virtualsDto.menuItems.isNullOrEmpty() && menuIndex > -1) {
            val menu = virtualsDto.menuItems[menuIndex]
            if (!menu.getVirtualEvents().isNullOrEmpty()) {
                // Relies on the index entry that rebuildMenuItems has already put in place for
                // this sport.
                menu.getVirtualEvents()?.get(sportEventIndices[menu.sportId]!!)?.streamUrl ?: ""
            } else {
                ""
            }
        } else {
            ""
        }
    }

    /**
     * Resets the selection to 0 before rebuilding from the DTO's upcoming events.
     */
    private fun rebuildUpcomingEvents() {
        events.clear()
        selectedIndex = 0
        virtualsDto.getUpcomingEvents().forEachIndexed { i, e ->
            run {
                // If the first event is already live and will not go live, the selection starts on
                // the second, so the running event is skipped.
                if (i == 0 && e.isLiveNow()!! && !e.willGoLive()) {
                    selectedIndex = 1
                }
                events.add(EventViewModel(e))
            }
        }
    }

    /**
     * Shows the pushed event's markets under the current selection without changing it.
     */
    override fun onEvent(dto: VirtualEventDto?) {
        dto ?: return
        view?.showMarkets(EventViewModel(dto).markets, selectedIndex, false)
    }

    /**
     * setInitialValue picks a full load; otherwise the DTO is treated as an incremental update.
     */
    override fun onVirtualsReady(dto: VirtualsDto?, setInitialValue: Boolean) {
        if (setInitialValue) {
            handleVirtualsLoaded(dto)
        } else {
            handleUpcomingEventsUpdate(dto)
        }
    }

    /**
     * Expects a non-null DTO with at least one upcoming event. The view's details are refreshed
     * only when the live flag flips or the tracked event id differs.
     */
    private fun handleUpcomingEventsUpdate(dto: VirtualsDto?) {
        val upcomingEvents = dto!!.getUpcomingEvents()
        val upcomingEvent = upcomingEvents[0]
        val isLiveStateChanged = isLiveNow != upcomingEvent.isLiveNow()!!
        val isTrackedEventOutdated = this::currentEvent.isInitialized && currentEvent.eventId != upcomingEvent.eventId
        if (isLiveStateChanged || isTrackedEventOutdated) {
            isLiveNow = upcomingEvent.isLiveNow()!!
            currentEvent = EventViewModel(upcomingEvent)
            // The heads and tails flags depend on both the selected slot and the event's live
            // flags.
            val showHeads = selectedIndex == 0 && currentEvent.liveNow && !currentEvent.willGoLive
            val showTails = selectedIndex == 1 && !currentEvent.liveNow && !currentEvent.willGoLive
            view?.showEventDetails(currentEvent.liveNow, currentEvent.startTime, currentEvent.firstParticipant, currentEvent.secondParticipant, showHeads, showTails)
        }

        if (isLiveNow) {
            // subscribeToLiveEvent has its own guards, so calling it on every live push does not
            // subscribe twice.
            subscribeToLiveEvent()
        } else {
            unsubscribeFromLiveEvent()
        }

        if (numOfUpcomingEvents != upcomingEvents.size) {
            var shouldResetToFirstEvent = true
            // A longer list shows only the appended tail and keeps the selection.
            if (numOfUpcomingEvents < upcomingEvents.size) {
                view?.showEvents(upcomingEvents.subList(numOfUpcomingEvents, upcomingEvents.size).map { e -> EventViewModel(e) }.toMutableList())
                shouldResetToFirstEvent = false
            } else {
                view?.setRefreshEnabled(isLiveNow)
                // With selection 0, selectEvent(1) fetches events[1], and selectedIndex is then
                // reset to 0 below. A selection above 1 moves down by one to follow its event, so
                // 3 becomes 2.
                if (selectedIndex == 0) {
                    selectEvent(1)
                } else {
                    if (selectedIndex > 1) {
                        selectedIndex--
                    }
                    shouldResetToFirstEvent = false
                }
            }
            numOfUpcomingEvents = upcomingEvents.size
            if (shouldResetToFirstEvent) {
                selectedIndex = 0
            }
        }

        // The copy comes after the comparisons, which use the stored flag and count, so menus and
        // filters are rebuilt from the new data.
        copyVirtualsData(dto)
        rebuildMenuItems()
        view?.showFilters(menuItems)
    }

    private fun handleVirtualsLoaded(dto: VirtualsDto?) {
        // A null DTO loads as an empty one. The order below matters: the index lookup matches
        // rebuilt menu items, the stream URL needs menuIndex and the index entries, and the view
        // is handed the presenter last.
        copyVirtualsData(dto ?: VirtualsDto())
        isLiveNow = if (virtualsDto.getUpcomingEvents().isNotEmpty()) virtualsDto.getUpcomingEvents()[0].isLiveNow()!! else false
        numOfUpcomingEvents = if (virtualsDto.getUpcomingEvents().isNotEmpty()) virtualsDto.getUpcomingEvents().size else 0
        rebuildMenuItems()
        updateSportEventIndices()
        updateStreamUrl()
        rebuildUpcomingEvents()
        updateCurrentEvent()
        view?.showEvent(this)
    }

    private fun handleInstantGameFetched(dto: InstantGameContainerDto) {
        view?.setLoading(false)
        view?.showMessage(dto.gameUrl, dto.game.title)
    }

    private fun handleInstantGamesFetched(dto: InstantGamesContentDto) {
        view?.setLoading(false)
        // Only active games are passed on.
        view?.showInstantGames(this, dto.bannerTitle, dto.gamesList.filter { it.active }, dto.footer.content, dto.footer.title)
    }

    private fun handleEventFetched(dto: EventDto) {
        // Subscribes only when the first slot is selected and the event will go live; markets are
        // shown with the flag true, unlike onEvent.
        if (selectedIndex == 0 && dto.willGoLive()) {
            virtualsLiveDataHelper.onSubtitleChanged(dto.eventId)
            liveEventId = dto.eventId
        }

        view?.showMarkets(EventViewModel(dto).markets, selectedIndex, true)
    }

    private fun handleInstantGameError(error: VolleyError?) {
        view?.setLoading(false)
        view?.showEmpty()
    }

    private fun handleInstantGamesError(error: VolleyError?) {
        view?.setLoading(false)
        // Shows an empty instant-games list with blank texts so the view still leaves its loading
        // state.
        view?.showInstantGames(this,"", arrayListOf(), "", "")
    }

    private fun handleEventError(error: VolleyError?) {
        // Retried once; a second failure is dropped, so a lasting error sends no endless requests.
        val id = events.getOrNull(selectedIndex)?.ownEventId ?: return
        networkController.fetchEvent(id, { dto -> handleEventFetched(dto) }, { })
    }

    private fun subscribeToLiveEvent() {
        // All four must hold: first event live, tracked event will go live, no existing
        // subscription and first slot selected.
        if (!isLiveNow || !currentEvent.willGoLive || liveEventId.isNotEmpty() || selectedIndex != 0) return
        virtualsLiveDataHelper.onSubtitleChanged(currentEvent.eventId!!)
        liveEventId = currentEvent.eventId!!
    }

    private fun unsubscribeFromLiveEvent() {
        // A no-op without a subscription; otherwise it reports the id through onStatusChanged and
        // clears it.
        if (liveEventId.isEmpty()) return
        virtualsLiveDataHelper.onStatusChanged(liveEventId)
        liveEventId = ""
    }

    private fun copyVirtualsData(source: VirtualsDto) {
        virtualsDto.subKey = source.subKey
        virtualsDto.setUpcomingEvents(source.getUpcomingEvents())
        virtualsDto.menuItems = source.menuItems
        // The event is replaced only when the source has one, so a previous event survives a push
        // without it.
        source.event?.let { source.event?.let { virtualsDto.event = it } }
    }
}
