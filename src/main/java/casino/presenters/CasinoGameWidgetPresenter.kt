/*
 * Keeps a list of selected games, fetches tournament availability for them and drives a
 * TournamentResultsView as either one tournament with ranking and timer or a list of tournaments.
 * Selection changes call reloadTournamentAvailability, whose success path goes through
 * showAvailableEvents to showSingleEvent or showMultipleEvents, while errors and empty answers go
 * to clearEvent. A single event may start one PeriodicFetcher, whose results flow through
 * handleEventUpdate and can reload availability once the event ends. The methods share
 * currentEvent, events, optedIn, eventState, mode, the stored start and end times and pollingTask,
 * and lifecycle ON_STOP and ON_START stop and restart the poller.
 */
package casino.presenters

import android.os.Handler
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import casino.enums.GameStatus
import casino.interfaces.CasinoApiClient
import casino.interfaces.GameActionsView
import casino.interfaces.TournamentResultsView
import casino.models.CasinoTournamentDto
import casino.models.CasinoTournamentOptInResponseDto
import casino.models.CasinoTournamentOptInStatusDto
import casino.models.CasinoUnifiedTournamentAvailabilityDto
import casino.viewModels.TournamentEvent
import com.android.volley.VolleyError
import common.helpers.AppUtils
import common.helpers.PeriodicFetcher
import common.helpers.PollerFactory
import common.helpers.TimeProvider
import common.models.BaseResponse
import common.models.GenericGameParcel

/**
 * Presentation layer handling tournament availability, opt-in actions, and selected game tracking.
 */
class CasinoGameWidgetPresenter(
    private val networkServiceController: CasinoApiClient,
    private val pollingManagerFactory: PollerFactory,
    private val view: TournamentResultsView,
    private val timeWrapper: TimeProvider
) : GameActionsView {

    /**
     * Set from the first availability entry of each response and read only when the header is
     * first shown while mode is 0.
     */
    private var imageUrl: String? = ""

    private fun updateImageUrl(availability: CasinoUnifiedTournamentAvailabilityDto) {
        imageUrl = availability.image
    }

    /**
     * Holds the status from the last timing check, so updateEventTiming can tell a change from
     * UPCOMING to LIVE, or into ENDED, from a repeat of the same state.
     */
    private var eventState: GameStatus = GameStatus.UNDEFINED
    /**
     * A null status or a null hasOptedIn counts as not opted in.
     */
    private fun updateOptInStatus(status: CasinoTournamentOptInStatusDto?) {
        optedIn = status?.hasOptedIn ?: false
    }

    /**
     * Classifies the event against timeWrapper.now() and updates the view. For example, with start
     * 1000 and end 5000: at now 500 it is upcoming, with a countdown of 500 and a length of 4000;
     * at 3000 it is live with 2000 left; at 5000 it has ended.
     */
    private fun updateEventTiming(
        startMillis: Long,
        endMillis: Long,
        pollOnTransition: Boolean = false
    ) {
        val now = timeWrapper.now()
        val upcoming = startMillis > now
        // Live needs start at or before now and end strictly after it, so an end equal to now
        // counts as ended.
        val ongoing = !upcoming && endMillis > now
        when {
            upcoming -> {
                eventState = GameStatus.UPCOMING
                view.showCountdown(
                    startsInMillis = startMillis - now,
                    endsInMillis = endMillis - startMillis,
                    isJoined = optedIn
                )
            }
            ongoing -> {
                // On the first check after an opted-in event goes live, polling starts or is
                // retimed to 30 seconds for the current event.
                if (eventState == GameStatus.UPCOMING && optedIn) {
                    pollIfTimedWith(currentEvent!!.tournamentId, 30_000)
                    if (!expanded && pendingUpdate) {
                        view.onTournamentEnded()
                    }
                }
                eventState = GameStatus.LIVE
                view.updateTimer(endMillis - now, optedIn)
            }
            else -> {
                // The ended notice fires only on the first check that enters ENDED, and only while
                // collapsed with a single event shown.
                if (eventState != GameStatus.ENDED && !expanded && pendingUpdate) {
                    view.onTournamentEnded()
                }
                eventState = GameStatus.ENDED
                view.setJoinEnabled(optedIn)
            }
        }
    }

    private fun showEmptyState() {
        view.showEmptyState()
    }

    private fun showRetrievalFailed() {
        view.showRetry()
    }

    /**
     * True after a single event is shown and false after a list is shown; it gates the
     * onTournamentEnded calls.
     */
    private var pendingUpdate = true

    /**
     * Stops polling and drops the current event, then rebuilds events from each entry's
     * activeEvent; a null activeEvent throws here.
     */
    private fun showMultipleEvents(items: List<CasinoUnifiedTournamentAvailabilityDto>) {
        stopPolling()
        currentEvent = null
        events.apply { clear() }.addAll(items.map {
            TournamentEvent(it.activeEvent!!).apply {
                replaceParticipatingGames(it.participatingGames, selectedGames.size)
            }
        }.toList())
        eventState = GameStatus.UNDEFINED
        pendingUpdate = false
        mode = 2
        view.showTournamentList(
            events,
            mode
        )
    }

    /**
     * A positive interval polls at that rate; zero or a negative value stops the poller and
     * discards it.
     */
    private fun pollIfTimed(event: TournamentEvent) {
        if (event.refreshInterval > 0) {
            pollIfTimedWith(event.tournamentId, event.refreshInterval)
        } else {
            stopPolling()
        }
    }

    /**
     * The activeEvent must be non-null. The one event becomes both currentEvent and the whole of
     * events.
     */
    private fun showSingleEvent(status: CasinoUnifiedTournamentAvailabilityDto) {
        val event = status.activeEvent!!
        updateOptInStatus(event.optInStatus)
        currentEvent = TournamentEvent(event).apply {
            replaceParticipatingGames(status.participatingGames, selectedGames.size)
        }
        events.apply { clear() }.add(currentEvent!!)
        val ranking = if (optedIn) event.userStatus?.ranking else null

        pendingUpdate = true
        mode = 1
        // eventState here still holds the value from before applyEvent reclassifies the timing
        // below.
        view.showRanking(
            state = currentEvent!!,
            showJoinButton = optedIn,
            mode = mode,
            showIndex = events.size > 1,
            eventState = eventState
        )

        // Stores start and end so that later poll updates and onJoin re-evaluate the same times.
        applyEvent(event)

        pollIfTimed(currentEvent!!)
    }

    private fun applyEvent(event: CasinoTournamentDto) {
        view.hideDialog()

        startMillis = event.startMillis
        endMillis = event.endMillis
        updateEventTiming(
            startMillis = event.startMillis,
            endMillis = event.endMillis
        )
    }

    /**
     * Runs the same classification as updateEventTiming without view calls, rewriting
     * currentEvent.refreshInterval so that pollIfTimed polls only a live, opted-in event. For
     * example, live and opted in with an interval of 0 gives 30000, 15000 stays 15000, and not
     * opted in gives -1.
     */
    private fun applyTiming(startMillis: Long, endMillis: Long, refreshInterval: Long) {
        val now = timeWrapper.now()
        val upcoming = startMillis > now
        val ongoing = !upcoming && endMillis > now
        when {
            upcoming -> {
                eventState = GameStatus.UPCOMING
                currentEvent?.refreshInterval = -1
            }
            ongoing -> {
                eventState = GameStatus.LIVE
                currentEvent?.apply {
                    this.refreshInterval = if (optedIn) {
                        if (refreshInterval <= 0) 30_000L else refreshInterval
                    } else -1
                }
            }
            else -> {
                eventState = GameStatus.ENDED

                currentEvent?.apply {
                    this.refreshInterval = -1
                }
            }
        }
    }

    /**
     * The event shown in single mode; it is null in list mode or after a failure, and poll results
     * are ignored while it is null.
     */
    private var currentEvent: TournamentEvent? = null

    // 0 until the header has been shown, 1 for a single event, 2 for an event list
    private var mode = 0
    /**
     * Used for failed or empty availability responses and when the last game is deselected; the
     * events list is left as it is.
     */
    private fun clearEvent() {
        stopPolling()
        currentEvent = null
        showRetrievalFailed()
    }

    /**
     * Stops the poller first, so a poll of the previous tournament cannot update state while the
     * new fetch is pending.
     */
    private fun reloadTournamentAvailability() {
        stopPolling()
        eventState = GameStatus.UNDEFINED
        networkServiceController.fetchTournamentAvailability(
            selectedGames = selectedGames,
            success = this::onTournamentsAvailabilityResponse,
            failure = this::onTournamentsAvailabilityError
        )
    }

    private var optedIn: Boolean = false
    /**
     * The event times last stored by applyEvent or showDetails; handleEventUpdate re-evaluates
     * with these, not with the polled response's times.
     */
    private var startMillis: Long = 0
    private var endMillis: Long = 0
    /**
     * At most one poller exists. stopPolling sets this to null, so the next pollIfTimedWith builds
     * a new poller for the given tournament id.
     */
    private var pollingTask: PeriodicFetcher<BaseResponse<CasinoTournamentDto?>>? = null
    private val events = mutableListOf<TournamentEvent>()

    private fun onOptInFailure(error: VolleyError?) {
        AppUtils.logDebug("Failure while trying to opt in tournament: $error")
    }

    /**
     * Keeps the old userStatus as previousUserStatus. A null response gives an interval of -1, so
     * pollIfTimed then stops polling.
     */
    private fun onOptInSuccess(response: CasinoTournamentOptInResponseDto?) {
        currentEvent?.apply {
            this.optInStatus = response?.optInStatus
            this.previousUserStatus = this.userStatus
            this.userStatus = response?.playerStatus
            this.refreshInterval = response?.refreshInterval ?: -1
        }
        updateOptInStatus(response?.optInStatus)
        currentEvent?.let { view.showRanking(it, optedIn, mode, events.size > 1, eventState) }
        currentEvent?.let { pollIfTimed(it) }
    }

    /**
     * Treated the same way as an empty response.
     */
    private fun onTournamentsAvailabilityError(error: VolleyError?) {
        AppUtils.logDebug("Failure while trying to check for tournament availability: $error")
        clearEvent()
    }

    private fun onTournamentsAvailabilityResponse(response: List<CasinoUnifiedTournamentAvailabilityDto>?) {
        if (response.isNullOrEmpty()) {
            clearEvent()
        } else {
            updateImageUrl(response.first())
            showAvailableEvents(response)
        }
    }

    /**
     * Merges the polled data into the current event and re-runs the timing check, which can fire
     * the live or ended transitions.
     */
    private fun handleEventUpdate(response: CasinoTournamentDto) {
        currentEvent?.update(response)
        updateOptInStatus(response.optInStatus)
        if (expanded) {
            // Results are redrawn only while the widget is expanded.
            view.showResult(currentEvent!!, optedIn, events.size > 1, eventState)
        }
        updateEventTiming(startMillis, endMillis, true)

        // Tournament ended
        if (eventState == GameStatus.ENDED) {
            stopPolling()
        } else {
            // A negative server interval stops polling only when the user has not opted in;
            // opted-in users keep being polled.
            if (response.refreshInterval < 0 && response.optInStatus?.hasOptedIn != true) {
                stopPolling()
            }
        }

        // Reload availability for the selected games once the tournament has ended
        if (eventState == GameStatus.ENDED && selectedGames.size > 1) {
            // With more than one selected game an ended tournament triggers a fresh availability
            // fetch; with one game the ended event stays shown.
            reloadTournamentAvailability()
        }
    }

    /**
     * The header is drawn only once, while mode is still 0. Empty responses are handled before
     * this call, so the else branch always gets two or more items.
     */
    private fun showAvailableEvents(items: List<CasinoUnifiedTournamentAvailabilityDto>) {
        if (mode == 0) {
            view.showTournamentHeader(imageUrl.orEmpty(), expanded, true, mode)
        }
        if (items.size == 1) {
            showSingleEvent(items.first())
        } else {
            // show multiple events
            showMultipleEvents(items)
        }
    }

    /**
     * Same reset as showMultipleEvents but reuses the existing events list instead of rebuilding
     * it.
     */
    override fun showEmpty() {
        stopPolling()
        currentEvent = null
        eventState = GameStatus.UNDEFINED
        pendingUpdate = false
        mode = 2
        view.showTournamentList(
            events,
            2
        )
    }

    /**
     * With a current event, re-runs the timing check on the stored times and also shows the empty
     * state if several events exist; without one, shows the empty state if any events exist,
     * otherwise stops the timer.
     */
    override fun onJoin() {
        if (currentEvent != null) {
            updateEventTiming(
                startMillis = startMillis,
                endMillis = endMillis
            )
            if (events.size > 1) {
                showEmptyState()
            }
        } else {
            if (events.isNotEmpty()) {
                showEmptyState()
            } else {
                view.stopTimer()
            }
        }
    }

    /**
     * Sends an optInTournament request for the current event; nothing happens when no event is
     * current.
     */
    override fun onLeave() {
        currentEvent?.tournamentId?.let {
            networkServiceController.optInTournament(
                tournamentId = it,
                success = this::onOptInSuccess,
                failure = this::onOptInFailure
            )
        }
    }

    /**
     * Starts true and is flipped by onOpenGame; it gates result redraws and the ended notice.
     */
    private var expanded = true
    override fun onOpenGame() {
        expanded = !expanded
        if (expanded) {
            view.showJoinDialog()
            view.hideEmptyState()
        } else {
            view.clearResults()
            view.hideEmptyState()
        }
    }

    /**
     * Unlike reloadTournamentAvailability, this fetch neither stops polling nor resets eventState.
     */
    override fun onPlayGame() {
        networkServiceController.fetchTournamentAvailability(
            selectedGames = selectedGames,
            success = this::onTournamentsAvailabilityResponse,
            failure = this::onTournamentsAvailabilityError
        )
    }

    override fun showLoading() {
        currentEvent?.tournamentId?.let(view::showMessage)
    }

    /**
     * Makes an event picked from the list current. applyTiming sets the state and poll interval
     * without countdown or timer calls, then ranking and polling follow.
     */
    override fun showDetails(event: TournamentEvent) {
        updateOptInStatus(event.optInStatus)
        currentEvent = event
        startMillis = event.startMillis
        endMillis = event.endMillis
        applyTiming(
            startMillis = startMillis,
            endMillis = endMillis,
            refreshInterval = event.refreshInterval
        )
        val ranking = if (optedIn) event.userStatus?.ranking else null

        pendingUpdate = true

        mode = 1
        view.showRanking(
            state = currentEvent!!,
            showJoinButton = optedIn,
            mode = mode,
            showIndex = events.size > 1,
            eventState = eventState
        )
        pollIfTimed(currentEvent!!)
    }

    /**
     * Stops the poller but keeps the reference, so ON_START can fetch again with the same
     * settings.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun pausePollingIfOngoing() {
        pollingTask?.stop()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun resumePollingIfOngoing() {
        pollingTask?.fetch()
    }

    /**
     * Enabling pauses polling and disabling resumes it.
     */
    override fun setButtonEnabled(enabled: Boolean) {
        if (enabled) {
            pausePollingIfOngoing()
        } else
            resumePollingIfOngoing()
    }

    /**
     * Sent with every availability fetch, and its size is passed to replaceParticipatingGames.
     */
    private val selectedGames: MutableList<GenericGameParcel> = mutableListOf()

    /**
     * Removes a selected game; unknown games are ignored, and removing the last one clears the
     * event instead of fetching.
     */
    override fun openGame(game: GenericGameParcel) {
        if (selectedGames.contains(game)) {
            selectedGames.remove(game)
            if (selectedGames.isNotEmpty()) {
                reloadTournamentAvailability()
            } else {
                clearEvent()
            }
        }
    }

    /**
     * Adds a game and refetches; a game already selected is ignored.
     */
    override fun showGameInfo(selectedGame: GenericGameParcel) {
        if (!selectedGames.contains(selectedGame)) {
            selectedGames.add(selectedGame)
            reloadTournamentAvailability()
        }
    }

    /**
     * An existing poller keeps its own id: only its interval changes, and it is fetched again if
     * not running. The tournamentId is used only when a new poller is built.
     */
    private fun pollIfTimedWith(tournamentId: String, interval: Long) {
        if (pollingTask != null) {
            pollingTask?.setInterval(interval)
            if (pollingTask?.isRunning == false) {
                pollingTask?.fetch()
            }
        } else {
            // Handler() with no arguments binds to the Looper of the calling thread, so poll
            // callbacks are posted there.
            pollingTask = pollingManagerFactory.createTournamentPoller(
                id = tournamentId,
                includeDetails = false,
                intervalMs = interval,
                handler = Handler(),
                listener = object : PeriodicFetcher.PollListener<BaseResponse<CasinoTournamentDto?>> {
                    override fun onError(error: VolleyError) {
                        AppUtils.logDebug("Polling failed for tournament ${currentEvent?.tournamentId.orEmpty()} with error: $error")
                    }

                    override fun onSuccess(response: BaseResponse<CasinoTournamentDto?>) {
                        response?.data?.let { response ->
                            currentEvent ?: return
                            handleEventUpdate(response)
                            // A positive server interval replaces the poll rate; if
                            // handleEventUpdate just stopped polling, pollingTask is null and this
                            // does nothing.
                            response.refreshInterval.takeIf { it > 0 }?.let { interval ->
                                pollingTask?.setInterval(interval)
                            }
                        }
                    }
                }
            ).apply {
                // The first fetch is started as soon as the poller is built.
                fetch()
            }
        }
    }

    /**
     * Clearing the reference makes the next pollIfTimedWith create a fresh poller.
     */
    private fun stopPolling() {
        pollingTask?.stop()
        pollingTask = null
    }
}
