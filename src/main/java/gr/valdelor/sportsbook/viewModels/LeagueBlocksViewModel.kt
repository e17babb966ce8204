/*
 * Builds one LeagueBlockViewModel per league block of the given dto, in dto order, and stores them
 * in blocks. Each block is expanded unless the dto marks it collapsed. marketShownOnTop takes the
 * market of the last block that has one, because later blocks overwrite earlier ones.
 */
package gr.valdelor.sportsbook.viewModels

import common.helpers.AppUtils
import gr.valdelor.sportsbook.models.LeagueIdDto

class LeagueBlocksViewModel(leagueIdDto: LeagueIdDto) {

    val blocks: MutableList<LeagueBlockViewModel> = arrayListOf()
    private val leagueId: LeagueIdDto = leagueIdDto
    lateinit var marketShownOnTop: MarketViewModel

    init {

        // With a single block this is false and the block is not visible; with three blocks, all
        // three are visible.
        val hasBlocksCollapsed = leagueId.leagueBlocks.size > 1

        for (leagueBlock in leagueId.leagueBlocks) {
            val leagueBlockViewModel = LeagueBlockViewModel(leagueBlock)

            leagueBlockViewModel.expanded = !leagueBlock.isCollapsed
            leagueBlockViewModel.visible = hasBlocksCollapsed

            if (leagueBlockViewModel.market  != null) {
                marketShownOnTop = leagueBlockViewModel.market!!
            }
            if (AppUtils.isNotEmpty(leagueBlockViewModel.items)) {
                setAutoExpanded(true)
            }

            blocks.add(leagueBlockViewModel)
        }
    }

    fun setAutoExpanded(value: Boolean) {}
}
