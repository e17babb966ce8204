/*
 * Creates PeriodicFetcher pollers for casino and sportsbook endpoints. Each create method wraps
 * one endpoint in a private PairCallback whose accept issues a single request. It passes through
 * the fetcher's success and error callbacks, so every response, good or bad, reaches the listener
 * and schedules the next poll. The factory keeps no state: every call builds a new request object
 * and fetcher. A returned poller does nothing until its fetch() is called.
 */
package common.helpers

import android.os.Handler
import casino.controllers.CasinoApiRequests
import casino.models.CasinoTournamentDto
import casino.models.CasinoTournamentHomePageDto
import casino.models.CasinoTournamentTimelineUpdateDto
import casino.models.RealityCheckStatusDto
import com.android.volley.VolleyError
import common.models.BaseResponse
import gr.valdelor.sportsbook.controllers.SportsbookApi
import gr.valdelor.sportsbook.models.EventIdDto
import gr.valdelor.sportsbook.models.events.HighlightEventsDto
import gr.valdelor.sportsbook.models.events.UpcomingEventsDto

class PollerFactory {

    // --- Timeline Update ---

    fun createTimelinePoller(
        intervalMs: Long,
        handler: Handler,
        listener: PeriodicFetcher.PollListener<BaseResponse<CasinoTournamentTimelineUpdateDto?>>
    ): PeriodicFetcher<BaseResponse<CasinoTournamentTimelineUpdateDto?>> {
        val fetcher = TimelineUpdateRequest()
        // The poller is not started here; PeriodicFetcher marks itself running and schedules
        // follow-ups only once fetch() runs.
        return PeriodicFetcher(fetcher, intervalMs, handler, listener)
    }

    /**
     * Request adapter for the tournament timeline update. It holds no state, so one instance
     * serves every poll of its fetcher.
     */
    private class TimelineUpdateRequest
        : PairCallback<
                SuccessCallback<BaseResponse<CasinoTournamentTimelineUpdateDto?>>,
                SuccessCallback<VolleyError>>() {

        override fun accept(
            successCallback: SuccessCallback<BaseResponse<CasinoTournamentTimelineUpdateDto?>>,
            errorCallback: SuccessCallback<VolleyError>
        ) {
            // A new CasinoApiRequests is built on each poll, so no client object is shared between
            // requests.
            CasinoApiRequests<CasinoTournamentTimelineUpdateDto?>().getTournamentTimelineUpdate(successCallback, errorCallback)
        }
    }

    // --- Event ID ---

    fun createEventIdPoller(
        eventId: String,
        intervalMs: Long,
        handler: Handler,
        listener: PeriodicFetcher.PollListener<BaseResponse<EventIdDto?>>
    ): PeriodicFetcher<BaseResponse<EventIdDto?>> {
        val fetcher = EventIdRequest(eventId)
        // The event id is captured once, so every poll fetches the same event; polling another
        // event needs a new poller.
        return PeriodicFetcher(fetcher, intervalMs, handler, listener)
    }

    /**
     * Holds only the event id, and the same instance is reused for every request of its poller.
     */
    private class EventIdRequest(private val eventId: String)
        : PairCallback<
                SuccessCallback<BaseResponse<EventIdDto?>>,
                SuccessCallback<VolleyError>>() {

        override fun accept(
            successCallback: SuccessCallback<BaseResponse<EventIdDto?>>,
            errorCallback: SuccessCallback<VolleyError>
        ) {
            // Passes two empty strings and false as fixed arguments on every poll.
            SportsbookApi<EventIdDto?>().getEvent(eventId, "", "", false, successCallback, errorCallback)
        }
    }

    // --- Highlight Events ---

    fun createHighlightPoller(
        intervalMs: Long,
        handler: Handler,
        listener: PeriodicFetcher.PollListener<BaseResponse<HighlightEventsDto?>>
    ): PeriodicFetcher<BaseResponse<HighlightEventsDto?>> {
        val fetcher = HighlightEventsRequest()
        // As with every poller here, stop() cancels only the pending follow-up. A request already
        // in flight still reaches the listener, but no new poll is queued because running is then
        // false.
        return PeriodicFetcher(fetcher, intervalMs, handler, listener)
    }

    private class HighlightEventsRequest
        : PairCallback<
                SuccessCallback<BaseResponse<HighlightEventsDto?>>,
                SuccessCallback<VolleyError>>() {

        override fun accept(
            successCallback: SuccessCallback<BaseResponse<HighlightEventsDto?>>,
            errorCallback: SuccessCallback<VolleyError>
        ) {
            // Login state is read on each fetch, not at creation, so a login or logout between
            // polls changes the next request.
            SportsbookApi<HighlightEventsDto?>().getHighlightEvents(successCallback, errorCallback, SessionManager.getInstance().isLoggedIn())
        }
    }

    // --- Presence ---

    fun createPresencePoller(
        intervalMs: Long,
        handler: Handler,
        listener: PeriodicFetcher.PollListener<BaseResponse<Any?>>
    ): PeriodicFetcher<BaseResponse<Any?>> {
        // The payload is typed Any?, so listeners get the response without a specific model.
        val fetcher = PresenceRequest()
        return PeriodicFetcher(fetcher, intervalMs, handler, listener)
    }

    private class PresenceRequest
        : PairCallback<
                SuccessCallback<BaseResponse<Any?>>,
                SuccessCallback<VolleyError>>() {

        // An error callback that ignores the error. The fetcher's errorCallback is forwarded
        // instead, so a failed presence request reaches the listener and the rescheduling.
        class NoOpErrorCallback : SuccessCallback<VolleyError>() {
            override fun accept(error: VolleyError?) {}
        }

        override fun accept(
            successCallback: SuccessCallback<BaseResponse<Any?>>,
            errorCallback: SuccessCallback<VolleyError>
        ) {
            // The success callback is wrapped in PresenceCallback, while the fetcher's own error
            // callback goes straight through.
            CasinoApiRequests<Any?>().getPresence(
                PresenceCallback(successCallback),
                errorCallback
            )
        }

        // With a null callback the response is dropped. Here it always receives the fetcher's
        // success callback, which is non-null.
        class PresenceCallback(private val callback: SuccessCallback<BaseResponse<Any?>>?)
            : SuccessCallback<BaseResponse<Any?>>() {

            override fun accept(presence: BaseResponse<Any?>) {
                callback?.accept(presence)
            }
        }
    }

    // --- Reality Check ---

    fun createRealityCheckPoller(
        intervalMs: Long,
        handler: Handler,
        listener: PeriodicFetcher.PollListener<BaseResponse<RealityCheckStatusDto?>>
    ): PeriodicFetcher<BaseResponse<RealityCheckStatusDto?>> {
        // Intervals run from one response to the next request, not between request starts. With
        // 5000 ms and a 1 s response time, requests start about 6 s apart.
        val fetcher = RealityCheckRequest()
        return PeriodicFetcher(fetcher, intervalMs, handler, listener)
    }

    private class RealityCheckRequest
        : PairCallback<
                SuccessCallback<BaseResponse<RealityCheckStatusDto?>>,
                SuccessCallback<VolleyError>>() {

        // Same as presence: an error callback that ignores the error, while the fetcher's
        // errorCallback is forwarded so polling continues after a failure.
        class IgnoreRealityErrorCallback : SuccessCallback<VolleyError>() {
            override fun accept(e: VolleyError?) {}
        }

        override fun accept(
            successCallback: SuccessCallback<BaseResponse<RealityCheckStatusDto?>>,
            errorCallback: SuccessCallback<VolleyError>
        ) {
            // Success passes through RealityCheckCallback, which hands the response unchanged to
            // the fetcher's callback.
            CasinoApiRequests<RealityCheckStatusDto?>().getRealityCheckStatus(
                RealityCheckCallback(successCallback),
                errorCallback
            )
        }

        class RealityCheckCallback(
            private val callback: SuccessCallback<BaseResponse<RealityCheckStatusDto?>>?
        ) : SuccessCallback<BaseResponse<RealityCheckStatusDto?>>() {

            override fun accept(realityCheckStatusDtoBaseResponse: BaseResponse<RealityCheckStatusDto?>) {
                callback?.accept(realityCheckStatusDtoBaseResponse)
            }
        }
    }

    // --- Tournament League ---

    fun createTournamentPoller(
        id: String,
        includeDetails: Boolean,
        intervalMs: Long,
        handler: Handler,
        listener: PeriodicFetcher.PollListener<BaseResponse<CasinoTournamentDto?>>
    ): PeriodicFetcher<BaseResponse<CasinoTournamentDto?>> {
        // Both id and includeDetails are fixed for the poller's lifetime; setInterval changes only
        // the timing.
        val fetcher = TournamentRequest(id, includeDetails)
        return PeriodicFetcher(fetcher, intervalMs, handler, listener)
    }

    private class TournamentRequest(
        private val id: String,
        private val includeDetails: Boolean
    ) : PairCallback<
            SuccessCallback<BaseResponse<CasinoTournamentDto?>>,
            SuccessCallback<VolleyError>>() {

        override fun accept(
            successCallback: SuccessCallback<BaseResponse<CasinoTournamentDto?>>,
            errorCallback: SuccessCallback<VolleyError>
        ) {
            CasinoApiRequests<CasinoTournamentDto?>().getTournamentLeague(id, includeDetails, successCallback, errorCallback)
        }
    }

    // --- Tournament Home ---

    fun createTournamentHomePoller(
        intervalMs: Long,
        handler: Handler,
        listener: PeriodicFetcher.PollListener<BaseResponse<CasinoTournamentHomePageDto?>>
    ): PeriodicFetcher<BaseResponse<CasinoTournamentHomePageDto?>> {
        // Needs no arguments beyond timing, so every poll repeats an identical request.
        val fetcher = TournamentHomeRequest()
        return PeriodicFetcher(fetcher, intervalMs, handler, listener)
    }

    private class TournamentHomeRequest
        : PairCallback<
                SuccessCallback<BaseResponse<CasinoTournamentHomePageDto?>>,
                SuccessCallback<VolleyError>>() {

        override fun accept(
            successCallback: SuccessCallback<BaseResponse<CasinoTournamentHomePageDto?>>,
            errorCallback: SuccessCallback<VolleyError>
        ) {
            CasinoApiRequests<CasinoTournamentHomePageDto?>().getTournamentTimeline(successCallback, errorCallback)
        }
    }

    // --- Upcoming Events ---

    fun createUpcomingPoller(
        intervalMs: Long,
        handler: Handler,
        listener: PeriodicFetcher.PollListener<BaseResponse<UpcomingEventsDto?>>
    ): PeriodicFetcher<BaseResponse<UpcomingEventsDto?>> {
        val fetcher = UpcomingEventsRequest()
        // Calling setInterval on the result with a new value, for example from 30000 to 10000,
        // cancels the pending poll and, while running, reposts it 10000 ms from that moment. An
        // equal value does nothing.
        return PeriodicFetcher(fetcher, intervalMs, handler, listener)
    }

    private class UpcomingEventsRequest
        : PairCallback<
                SuccessCallback<BaseResponse<UpcomingEventsDto?>>,
                SuccessCallback<VolleyError>>() {

        override fun accept(
            successCallback: SuccessCallback<BaseResponse<UpcomingEventsDto?>>,
            errorCallback: SuccessCallback<VolleyError>
        ) {
            // As with highlights, the login flag is read anew on each poll.
            SportsbookApi<UpcomingEventsDto?>().getUpcomingEvents(successCallback, errorCallback, SessionManager.getInstance().isLoggedIn())
        }
    }
}
