/*
 * Loads the tournament home page, caches its live, participating, upcoming and past event lists,
 * and drives the view from them. Each home page result flows through onHomePageDataFetched, which
 * stores the data and calls restartPolling. That method polls the timeline endpoint while live or
 * participating events exist, polls the home page otherwise, and polls nothing when the refresh
 * interval is not positive. Timeline updates replace only the live and participating lists, and
 * they fall back to a single home page fetch on error or when no events remain. onStart and onStop
 * resume and pause the pollers, and a SessionManager observer, registered at construction, signs
 * the presenter out when login is lost while it is started.
 */
package casino.presenters

import android.os.Handler
import casino.interfaces.CasinoApiClient
import casino.interfaces.PastEventsView
import casino.interfaces.SearchFilterView
import casino.models.CasinoTournamentDto
import casino.models.CasinoTournamentHomePageDto
import casino.models.CasinoTournamentOptInResponseDto
import casino.models.CasinoTournamentOptInStatusDto
import casino.models.CasinoTournamentPastEventDto
import casino.models.CasinoTournamentTimelineUpdateDto
import casino.viewModels.HomepageHeader
import casino.viewModels.TournamentEvent
import com.android.volley.VolleyError
import common.helpers.AppUtils
import common.helpers.AppPrefs
import common.helpers.SessionManager
import java.util.Observable
import java.util.Observer

/**
 * Keeps track of user's tournament eligibility and provides methods to update the state of SB UCT home
 */
internal class TournamentHubPresenter(private val networkServiceController: CasinoApiClient,
                                      private val pollingManagerFactory: common.helpers.PollerFactory,
                                      private val sbCasinoUserHelper: SessionManager,
                                      private val view: PastEventsView) : SearchFilterView, Observer {

    /**
     * These flags choose what onHomePageDataFetched redraws: the past list while showingPastEvents
     * is set, otherwise the upcoming list while upcomingVisible is set. hideSuggestions switches
     * to the past mode and onSearchFocus switches back. Timeline updates reach the view only while
     * upcomingVisible is set.
     */
    private var showingPastEvents: Boolean = false
    private var liveEvents = emptyList<TournamentEvent>()
    private var participatingEvents = emptyList<TournamentEvent>()
    private var upcomingEvents = emptyList<CasinoTournamentDto>()
    private var pastEvents = emptyList<CasinoTournamentPastEventDto>()
    /**
     * A null field means that poller is not running. restartPolling starts one poller and stops
     * the other, so after it runs with a positive interval only one of these fields is non-null.
     */
    private var timelineRequest: common.helpers.PeriodicFetcher<common.models.BaseResponse<CasinoTournamentTimelineUpdateDto?>>? = null
    private var homePageRequest: common.helpers.PeriodicFetcher<common.models.BaseResponse<CasinoTournamentHomePageDto?>>? = null
    private var howItWorksUrl = ""
    private var termsUrl = ""
    /**
     * -1 means no usable interval. Both stop methods reset it to -1, so stopping either poller
     * also clears the interval.
     */
    private var refreshInterval = -1L
    /**
     * started mirrors onStart and onStop. loggedIn caches the last login check so that update can
     * detect a change.
     */
    private var started: Boolean = false
    private var loggedIn: Boolean = false
    private var upcomingVisible: Boolean = true


    /**
     * Registering before the first login check means every later session change reaches update.
     */
    init {
        sbCasinoUserHelper.addObserver(this)
        loggedIn = isUserLoggedIn()
    }

    override fun setQuery(eventId: String) {
        // An empty id is ignored, and any other id starts an opt-in request.
        if (eventId.isEmpty()) {
            return
        }
        requestOptIn(eventId)
    }

    override fun onQueryChange(eventId: String) {
        view.showEventTitle(eventId)
    }

    /**
     * Shows the terms and conditions if their URL is known
     */
    override fun clearSearch() {
        if (termsUrl.isNotEmpty()) {
            view.showEventError(termsUrl!!)
        }
    }

    override fun setSearchVisible(visible: Boolean) {
        // When visible, both pollers are dropped, so the fetch result chooses a poller afresh
        // through restartPolling. When not visible, the existing pollers keep running alongside
        // the extra fetch.
        if (visible) {
            // Stop polling before re-fetching
            stopHomePagePolling()
            stopTimelinePolling()
        }

        // Re-fetch the UCT home page
        fetchHomePage()
    }

    /**
     * Shows the live, participating and upcoming tournaments
     */
    override fun onSearchFocus() {
        // This redraws from the cached lists without a network call, wrapping each upcoming DTO in
        // a new TournamentEvent on every call.
        view.showPastEvents(liveEvents)
        view.showEventsSummary(participatingEvents)
        view.showRecentEvents(upcomingEvents.map{ TournamentEvent(it)})
        showingPastEvents = false
        upcomingVisible = true
    }

    override fun onSearchOpen() {
        // Check all live + participating tournaments have not gone stale
        if (liveEvents.isEmpty() && participatingEvents.isEmpty() && upcomingEvents.isEmpty()) {
            // We have no data
            view.hideEventResult()
            return
        }

        // A live or participating event that has ended, or an upcoming event whose start has
        // passed, calls restartRequests. onEventsLoaded also runs this check right after each
        // successful fetch.
        for (event in liveEvents + participatingEvents) {
            checkEventTimes(event)
        }

        for (event in upcomingEvents) {
            checkStartTime(event)
        }
    }

    override fun onSearchClose() {
        if (howItWorksUrl.isNotEmpty()) {
            view.showEventDate(howItWorksUrl!!)
        }
    }


    override fun onDestroy() {
        // Removing the observer stops session changes from reaching update after the screen is
        // destroyed.
        sbCasinoUserHelper.deleteObserver(this)
        view.hideEventResult()
    }

    override fun onStart() {
        // Login is read again here because it may have changed while stopped. If signed in, the
        // pollers resume; otherwise the sign-out path runs.
        started = true
        loggedIn = isUserLoggedIn()
        if (loggedIn) {
            resumeRequests()
        } else {
            onSignedOut()
        }
    }

    override fun onStop() {
        // The pollers are only stopped, not cleared, so resumeRequests can still tell which one
        // was active.
        started = false
        pauseRequests()
    }

    override fun showSuggestion(eventId: String) {
        view.showEventTitle(eventId)
    }

    /**
     * Hides the current events and shows the list of past events
     */
    override fun hideSuggestions() {
        // The past list comes from the last home page fetch; no request is made here.
        view.hidePastEvents()
        view.showLoadingEvents()
        view.showEventList(pastEvents)
        upcomingVisible = false
        showingPastEvents = true
    }

//region Network results
    private fun onJoinFailed(tournamentId: String, error: VolleyError?) {
        // Both opt-in callbacks call view.onEventsEmpty, which closes the view.onLoadMore state
        // set in requestOptIn.
        view.onEventsEmpty()
        val msg = "User could not join tournament (id = $tournamentId): $error"
        AppUtils.logEvent("Error", msg)
    }

    private fun onOptInResponse(tournamentId: String, data: CasinoTournamentOptInResponseDto?) {
        view.onEventsEmpty()
        // A null body ends the handling after onEventsEmpty, leaving the cached opt-in state
        // unchanged.
        if (data == null) {
            return
        }
        applyOptInStatus(tournamentId, data.optInStatus)
    }

    /**
     * This is the shared sink for fetchHomePage and for the home page poller. State is stored
     * first, so that restartPolling reads the new refreshInterval.
     */
    private fun onHomePageDataFetched(data: CasinoTournamentHomePageDto) {
        view.onEventsEmpty()

        applyHomePageData(data)

        showHeader(data.image, data.description, data.backgroundImage)

        showLiveEvents(liveEvents)
        showParticipatingEvents(participatingEvents)

        // The load counts as successful if any of the three lists has an entry. For example, 0
        // live, 0 participating and 3 upcoming gives true.
        val success = data.liveEvents.isNotEmpty() ||
                data.participatingEvents.isNotEmpty() ||
                data.upcomingEvents.isNotEmpty()
        onEventsLoaded(success)

        // Only live and participating events select the timeline poller. For example, 0 live plus
        // 2 participating with an interval of 30 starts timeline polling at 30.
        restartPolling(liveEvents + participatingEvents)

        if (showingPastEvents) {
            view.hidePastEvents()
            view.showLoadingEvents()
            view.showEventList(data.pastEvents)
        } else if (upcomingVisible) {
            view.showRecentEvents(data.upcomingEvents.map { TournamentEvent(it) })
        }
    }

    /**
     * Handle network error when fetching home page data
     */
    private fun onFailedToFetchHomePageData(error: VolleyError?) {
        view.onEventsEmpty()
        AppUtils.logDebug("Failed to fetch casino offers in Hub: $error")
    }

    private fun onSignedOut() {
        // After this the presenter no longer observes the session, but onStart still re-checks
        // login on its own.
        sbCasinoUserHelper.deleteObserver(this)
        stopTimelinePolling()
        stopHomePagePolling()
        view.hideEventResult()
        view.onRefreshPastEvents()
    }
//endregion

//region Data transformations
    private fun applyHomePageData(data: CasinoTournamentHomePageDto) {
        // This replaces every cached list and both URLs. The URLs are later shown by clearSearch
        // and onSearchClose.
        this.howItWorksUrl = data.howItWorksUrl
        this.termsUrl = data.termsAndConditionsUrl
        this.liveEvents = data.liveEvents.map { TournamentEvent(it) }
        this.participatingEvents = data.participatingEvents.map { TournamentEvent(it) }
        this.upcomingEvents = data.upcomingEvents
        this.pastEvents = data.pastEvents
        this.refreshInterval = data.refreshInterval
    }

    private fun applyOptInStatus(tournamentId: String, optInStatus: CasinoTournamentOptInStatusDto?) {
        // A matching live tournament with hasOptedIn true gets its title shown and a full home
        // page refetch. Otherwise, including a live match with a false or null status, the
        // upcoming list is searched.
        val liveTournament = liveEvents.find { it.tournamentId == tournamentId }
        if (liveTournament != null && optInStatus?.hasOptedIn == true) {
            view.showEventTitle(tournamentId)
            fetchHomePage()
            return
        }

        val upcomingTournament = upcomingEvents.find { it.id == tournamentId }
        if (upcomingTournament != null) {
            val event = upcomingEvents.find { it.id == tournamentId } ?: return
            // This mutates the cached DTO in place, so later redraws of upcomingEvents show the
            // new opt-in status.
            event.optInStatus = optInStatus

            view.showEventDetail(TournamentEvent(event))
        }
    }
//endregion

//region Network requests
    private fun fetchHomePage() {
        // Both outcomes end in view.onEventsEmpty, and success also re-runs the polling choice.
        networkServiceController.fetchTournamentHome(
                { onHomePageDataFetched(it) },
                { onFailedToFetchHomePageData(it) })
    }

    private fun requestOptIn(tournamentId: String) {
        // This loading state is cleared by onOptInResponse or onJoinFailed.
        view.onLoadMore()
        networkServiceController.optInTournament(
                tournamentId,
                { onOptInResponse(tournamentId, it) },
                { onJoinFailed(tournamentId, it) })
    }

    /**
     * Polling the timeline endpoint if active
     */
    private fun startTimelinePolling(seconds: Long) {
        // The previous timeline poller is stopped before it is replaced, so two never run at once.
        timelineRequest?.stop()
        // The no-argument Handler binds to the calling thread's Looper, so the poll callbacks are
        // delivered on that thread.
        timelineRequest = pollingManagerFactory.createTimelinePoller(seconds, Handler(),
            object : common.helpers.PeriodicFetcher.PollListener<common.models.BaseResponse<CasinoTournamentTimelineUpdateDto?>> {
                override fun onError(error: VolleyError) {
                    stopTimelinePolling()

                    // Failed to fetch timeline, fetch home page instead
                    fetchHomePage()
                }

                override fun onSuccess(data: common.models.BaseResponse<CasinoTournamentTimelineUpdateDto?>) {
                    // A missing body or a zero or negative interval ends timeline polling and falls back
                    // to one home page fetch. That fetch decides which poller runs next.
                    if (data == null || data.data == null || data.data!!.refreshInterval <= 0) {
                        stopTimelinePolling()

                        // Failed to fetch timeline, fetch home page instead
                        fetchHomePage()
                        return
                    }

                    // With no live or participating events in the update, timeline polling ends
                    // and the home page is fetched instead.
                    if (data.data?.liveEvents.isNullOrEmpty() && data.data?.participatingEvents.isNullOrEmpty()) {
                        stopTimelinePolling()
                        fetchHomePage()
                        return
                    }

                    // The interval from the update is applied to the running poller, so the server
                    // can change the polling rate between updates.
                    refreshInterval = data.data?.refreshInterval ?: -1L
                    liveEvents = data.data?.liveEvents?.map { TournamentEvent(it) } ?: emptyList()
                    participatingEvents = data.data?.participatingEvents?.map { TournamentEvent(it) } ?: emptyList()

                    // Update the poller's interval
                    timelineRequest?.setInterval(refreshInterval)

                    // The lists are always stored, but they are only drawn while the upcoming view
                    // is active.
                    if (upcomingVisible) {
                        view.showPastEvents(liveEvents)
                        view.showEventsSummary(participatingEvents)
                    }
                }
            }
        )
        // The first fetch happens at once instead of waiting one interval.
        timelineRequest?.fetch()
    }

    /**
     * If already polling, update interval. Else, start fetching periodically
     */
    private fun startHomePagePolling(seconds: Long) {
        val request = homePageRequest
        // An existing poller is reused: its interval is updated, and it fetches only if it is not
        // already running, which avoids a duplicate request.
        if (request != null) {
            request.setInterval(seconds)
            if (!request.isRunning) {
                request.fetch()
            }
            return
        }

        homePageRequest = pollingManagerFactory.createTournamentHomePoller(seconds, Handler(), object : common.helpers.PeriodicFetcher.PollListener<common.models.BaseResponse<CasinoTournamentHomePageDto?>> {
            override fun onError(error: VolleyError) {
                val response = error?.networkResponse
                if (response != null) {
                    // A 401 response is treated as a lost session and runs onSignedOut. Other
                    // errors are only logged.
                    if (response.statusCode == 401) {
                        // User has logged out
                        onSignedOut()
                    } else {
                        AppUtils.logEvent("Error", "Failed to fetch UCT timeline: " + response)
                    }
                } else if (error != null) {
                    AppUtils.logEvent("Error", "Failed to fetch UCT timeline: $error")

                }
            }

            override fun onSuccess(data: common.models.BaseResponse<CasinoTournamentHomePageDto?>) {
                // Success, show the fetched home page
                if (data != null && data.data != null) {
                    // Each poll result goes through onHomePageDataFetched, whose restartPolling
                    // then hits the reuse branch above and only adjusts the interval.
                    onHomePageDataFetched(data.data!!)
                }
            }
        })
        homePageRequest?.fetch()
    }
//endregion

//region Polling request management
    private fun restartPolling(events: List<TournamentEvent>) {
        // An interval of 0 or -1 stops both pollers, so polling only resumes after another fetch
        // supplies a positive interval.
        if (refreshInterval > 0) {
            if (events.isEmpty()) {
                // No live events, so poll UCT home endpoint for upcoming ones
                startHomePagePolling(refreshInterval)
                stopTimelinePolling()
            } else {
                // There are live events, so poll the timeline
                startTimelinePolling(refreshInterval)
                stopHomePagePolling()
            }
        } else {
            // No refresh interval, so stop polling
            stopTimelinePolling()
            stopHomePagePolling()
        }
    }

    private fun stopHomePagePolling() {
        // The poller is stopped before its reference is dropped.
        homePageRequest?.stop()
        homePageRequest = null
        refreshInterval = -1
    }

    private fun stopTimelinePolling() {
        timelineRequest?.stop()
        timelineRequest = null
        refreshInterval = -1
    }

    private fun pauseRequests() {
        // The references are kept so that resumeRequests can restart the right path.
        timelineRequest?.stop()
        homePageRequest?.stop()
    }

    private fun resumeRequests() {
        val request = homePageRequest
        // The home page poller resumes directly. A paused timeline poller is not resumed; instead
        // a fresh home page fetch decides which poller runs. If neither poller exists, nothing is
        // fetched.
        if (request != null) {
            // Start query for home page
            request.fetch()
        } else if (timelineRequest != null) {
            // Restart from the home page
            stopHomePagePolling()
            stopTimelinePolling()
            fetchHomePage()
        }
    }

    private fun restartRequests() {
        // This drops both pollers and reloads from the home page.
        stopTimelinePolling()
        stopHomePagePolling()
        fetchHomePage()
    }

    private fun checkEventTimes(event: TournamentEvent) {
        val start = event.startMillis
        val end = event.endMillis
        val now = System.currentTimeMillis()

        // An event counts as ended once its end is in the past. For example, start 1000, end 2000
        // and now 2500 restarts the requests, while now 1500 does not.
        if (start <= now && end < now) {
            // restart polling
            restartRequests()
        }
    }

    private fun checkStartTime(event: CasinoTournamentDto) {
        val now = System.currentTimeMillis()

        // An upcoming event whose start time has been reached is stale, so the data is reloaded.
        if (now >= event.startMillis) {
            // This tournament is already live, so refresh
            restartRequests()
        }
    }
//endregion


//region UI phases
    private fun showParticipatingEvents(events: List<TournamentEvent>) {
        // An empty participating list shows the loading state instead of an empty summary.
        if (events.isEmpty()) {
            view.showLoadingEvents()
        } else {
            view.showEventsSummary(events)
        }
    }

    private fun showHeader(image: String, description: String, backgroundImage: String) {
        // The header is built from the three home page strings and passed to the view.
        val header = HomepageHeader(image, description, backgroundImage!!)
        view.showEventResult(header)
    }

    private fun showLiveEvents(events: List<TournamentEvent>) {
        // An empty live list hides that section instead of showing it empty.
        if (events.isEmpty()) {
            view.hidePastEvents()
        } else {
            view.showPastEvents(events)
        }
    }

    private fun onEventsLoaded(success: Boolean) {
        // When nothing loaded, the view keeps its current state and no staleness check runs.
        if (success) {
            view.hideEventDetail()
            onSearchOpen()
        }
    }
//endregion

    private fun isUserLoggedIn(): Boolean {
        // Check user can access tournament Home
        return sbCasinoUserHelper.isLoginPersisted() || sbCasinoUserHelper.isLoginPersisted && AppPrefs.isKeepLoggedIn()
    }

    /**
     * Signs out when the session state changes to logged out while started.
     *
     * @param observable Gets notified when session state changes
     */
    override fun update(observable: Observable?, data: Any?) {
        // Only SessionManager notifications count. Comparing with the cached loggedIn value
        // ignores notifications that do not change the login state, and sign-out runs only while
        // started; a sign-in while stopped is handled by onStart.
        if (observable is SessionManager) {
            if (loggedIn != isUserLoggedIn()) {
                loggedIn = isUserLoggedIn()
                if (!loggedIn && started) {
                    onSignedOut()
                }
            }
        }
    }

}
