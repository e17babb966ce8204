/*
 * Contract for tournament result and ranking display. Each call passes the tournament event with
 * flags and a GameStatus, along with list, header, message, retry, empty-state and dialog calls.
 * It also covers timer, countdown and join-enabling calls.
 */
package casino.interfaces

import casino.enums.GameStatus
import casino.viewModels.TournamentEvent

interface TournamentResultsView {

    fun showResult(tournament: TournamentEvent, isExpanded: Boolean, isLoading: Boolean, status: GameStatus)

    /**
     * Flags choose whether the join button and index are shown; mode is an Int whose values are
     * set by the caller.
     */
    fun showRanking(state: TournamentEvent, showJoinButton: Boolean, mode: Int, showIndex: Boolean, eventState: GameStatus)

    fun showTournamentList(events: List<TournamentEvent>, isLoading: Int)

    fun showTournamentHeader(name: String, isActive: Boolean, isJoined: Boolean, isTimerActive: Int)

    fun showMessage(message: String)

    fun showRetry()

    fun hideDialog()

    fun showEmptyState()

    fun hideEmptyState()

    fun stopTimer()

    fun clearResults()

    fun showJoinDialog()

    fun updateTimer(time: Long, isTimerActive: Boolean)

    /**
     * Start and end are passed in milliseconds, together with whether the user has joined.
     */
    fun showCountdown(startsInMillis: Long, endsInMillis: Long, isJoined: Boolean)

    fun onTournamentEnded()

    /**
     * Toggles the join action without hiding it.
     */
    fun setJoinEnabled(isEnabled: Boolean)
}
