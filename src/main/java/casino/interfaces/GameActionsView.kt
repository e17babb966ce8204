/*
 * Lifecycle-aware contract for acting on a game or tournament: button enabling, join, leave and
 * play callbacks, and showing game info, tournament details, empty or loading states. Because it
 * extends LifecycleObserver, it can be registered with a Lifecycle.
 */
package casino.interfaces

import androidx.lifecycle.LifecycleObserver
import casino.viewModels.TournamentEvent
import common.models.GenericGameParcel

interface GameActionsView : LifecycleObserver {

    fun setButtonEnabled(enabled: Boolean)

    fun onJoin()

    fun onLeave()

    fun onOpenGame()

    fun onPlayGame()

    fun showGameInfo(game: GenericGameParcel)

    fun openGame(game: GenericGameParcel)

    fun showDetails(tournament: TournamentEvent)

    fun showEmpty()

    fun showLoading()
}
