/*
 * Exposes a tournament's how-to-play step texts and its eligible games as game view models, built
 * once in init.
 */
package casino.viewModels

import casino.models.CasinoTournamentDto

data class HowToPlaySectionViewModel(
    private val tournament: CasinoTournamentDto
) {
    private val games = mutableListOf<GameViewModel>()
    private val step1 = tournament.howToPlaySection.step1Text
    private val step2 = tournament.howToPlaySection.step2Text
    private val step3 = tournament.howToPlaySection.step3Text

    /**
     * Returns a copy, so callers cannot change the internal list; it is empty when the tournament
     * has no eligible games.
     */
    fun getGames(): List<GameViewModel> = games.toList()
    fun getStep1(): String? = step1
    fun getStep2(): String? = step2
    fun getStep3(): String? = step3

    init {
        tournament.eligibleGames?.let {
            games.addAll(
                it.map { gameDto ->
                    GameViewModel(gameDto)
                }
            )
        }
    }
}
