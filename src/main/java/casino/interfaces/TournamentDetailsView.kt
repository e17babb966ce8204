/*
 * Lifecycle-aware contract for a tournament details screen. It shows the tournament, a player game
 * and filter info, then hides loading.
 */
package casino.interfaces

import androidx.lifecycle.LifecycleObserver
import casino.viewModels.GameViewModel
import casino.viewModels.CasinoCategoryFilters
import casino.viewModels.TitledViewModel

interface TournamentDetailsView : LifecycleObserver {
    fun showTournament(tournament: TitledViewModel)

    fun showPlayer(games: GameViewModel)

    fun showInfo(filters: CasinoCategoryFilters)

    fun hideLoading()
}
