/*
 * Contract for the tournament players and ranking screen. It covers tournament detail, ranking and
 * prize display, algorithm and how-to-play info, and adding, updating or removing player cards. It
 * also covers the player count, join button, countdown and remaining time, loading and error
 * states, scroll position and start and join callbacks.
 */
package casino.interfaces

import casino.models.CasinoTournamentAlgorithmDto
import casino.models.CasinoTournamentPlayerInfoDto
import casino.models.CasinoTournamentPrizeDto
import casino.viewModels.GameViewModel
import casino.viewModels.HowToPlaySectionViewModel
import casino.viewModels.TournamentEvent

interface TournamentPlayersView {

    fun showTournamentDetail(event: TournamentEvent)

    fun showRanking()

    fun showPrizeInfo()

    fun hideRanking()

    fun showPlayerCard(player: GameViewModel)

    fun showAlgorithmInfo(info: HowToPlaySectionViewModel)

    fun updatePlayer(player: GameViewModel)

    fun clearPlayers()

    fun hideCountdown()

    fun showAlgorithm(title: String, info: CasinoTournamentAlgorithmDto)

    /**
     * The info may be null, and isHighlighted marks whether the row is emphasised.
     */
    fun showPlayerInfo(info: CasinoTournamentPlayerInfoDto?, isHighlighted: Boolean)

    fun showPrizeList(prizes: List<CasinoTournamentPrizeDto>)

    /**
     * Bulk form of showPlayerInfo, taking a whole list of player infos.
     */
    fun showPlayerInfoList(infos: List<CasinoTournamentPlayerInfoDto>)

    fun addTournamentPlayer(player: GameViewModel)

    fun removeTournamentPlayer(player: GameViewModel)

    fun setPlayerCount(total: Int)

    fun hideJoinButton()

    fun showJoinButton()

    fun showLoading()

    fun onRetry()

    fun hideLoader()

    /**
     * The message may be null, so implementations need a fallback text.
     */
    fun showErrorMessage(message: String?)

    /**
     * Current and total are both Long values, for example 30 out of 120, so the implementer can
     * draw progress as a fraction.
     */
    fun setCountdown(current: Long, total: Long)

    fun showPlayerDetail(player: GameViewModel)

    fun showTournamentName(name: String)

    /**
     * Receives a scroll position as an Int.
     */
    fun setPosition(scroll: Int)

    fun onTournamentStart()

    /**
     * The remaining time is passed as a Long.
     */
    fun setTimeRemaining(time: Long)

    fun onJoinClick()
}
