/*
 * Contract for choosing games as players. It exposes lifecycle hooks, the current players list,
 * and calls to select, remove, add, clear, reload and confirm.
 */
package casino.interfaces

import casino.viewModels.GameViewModel

interface PlayerSelectionView {

    fun onCreate()

    fun onStart()

    fun onStop()

    /**
     * A read-only list supplied by the implementer.
     */
    val players: List<GameViewModel>

    fun confirmSelection()

    fun refreshPlayers()

    fun clearSelection()

    fun selectPlayer(game: GameViewModel)

    fun removePlayer(game: GameViewModel)

    fun addSelectedPlayer(game: GameViewModel)

    fun loadPlayers()
}
