/*
 * Maps numeric casino tab and category types to icons and view ids, and turns a tab container DTO
 * into view models. The same type numbers recur across getCategoryIcon, getTabId and getTabIcon,
 * so a new type must be added to each mapping; unknown types fall back to a default drawable or an
 * undefined tab id. buildCategoryViewModels groups games under the container's categories, ordered
 * by each game's position within that category.
 */
package casino.helpers

import android.graphics.drawable.Drawable
import casino.models.CasinoTabContainerDto
import casino.models.GameDto
import casino.viewModels.CategoryViewModel
import casino.viewModels.GameViewModel
import com.kaizengaming.betano.R
import common.helpers.AppUtils

object CasinoTabs {

    /**
     * Only types 6 and 8 count as live; any other value, known or not, does not.
     */
    fun isLiveTab(tab: Int): Boolean =
        tab == 6 || tab == 8
    // ---------------- UI helpers ----------------

    @JvmStatic
    fun getCategoryIcon(categoryId: Int): Drawable {
        // Category 102 reuses the search icon, and any unlisted id gets the same icon as category
        // 5.
        return when (categoryId) {
            5 -> AppUtils.getDrawable(R.drawable.ic_casino_pt)
            6 -> AppUtils.getDrawable(R.drawable.live_casino)
            7 -> AppUtils.getDrawable(R.drawable.ic_casino_vegas)
            8 -> AppUtils.getDrawable(R.drawable.live_vegas)
            14 -> AppUtils.getDrawable(R.drawable.ic_casino_table_games)
            15 -> AppUtils.getDrawable(R.drawable.ic_casino_bingo)
            16 -> AppUtils.getDrawable(R.drawable.ic_casino_slots)
            17 -> AppUtils.getDrawable(R.drawable.ic_casino_play)
            18 -> AppUtils.getDrawable(R.drawable.ic_casino_gaming)
            20 -> AppUtils.getDrawable(R.drawable.ic_lotto)
            102 -> AppUtils.getDrawable(R.drawable.ic_search_new)
            else -> AppUtils.getDrawable(R.drawable.ic_casino_pt)
        }
    }

    @JvmStatic
    fun getHubIcon(): Drawable = AppUtils.getDrawable(R.drawable.ic_virtuals_hub)

    @JvmStatic
    fun getTabId(tabType: Int): Int {
        // Unknown types map to casino_tab_undefined rather than failing.
        return when (tabType) {
            5 -> R.id.casino_tab_casino
            6 -> R.id.casino_tab_live_casino
            7 -> R.id.casino_tab_vegas
            8 -> R.id.casino_tab_live_vegas
            14 -> R.id.casino_tab_table_games
            18 -> R.id.casino_tab_gaming
            16 -> R.id.casino_tab_slots
            15 -> R.id.casino_tab_bingo
            17 -> R.id.casino_tab_play
            20 -> R.id.casino_tab_lotto
            102 -> R.id.casino_tab_hub
            else -> R.id.casino_tab_undefined
        }
    }

    @JvmStatic
    fun getTabIcon(type: Int): Drawable {
        // Only five types get their own icon; all others, including 5, 7, 8 and 20, show the slot
        // icon.
        return when (type) {
            14 -> AppUtils.getDrawable(R.drawable.icon_casino_table_games)
            6 -> AppUtils.getDrawable(R.drawable.icon_casino_live)
            17 -> AppUtils.getDrawable(R.drawable.icon_casino_play_scratch_and_win)
            102 -> AppUtils.getDrawable(R.drawable.ic_search_new)
            15 -> AppUtils.getDrawable(R.drawable.icon_casino_bingo)
            else -> AppUtils.getDrawable(R.drawable.icon_casino_slot)
        }
    }

    // ---------------- Category builder ----------------

    @JvmStatic
    fun buildCategoryViewModels(
        casinoTabContainerDto: CasinoTabContainerDto
    ): List<CategoryViewModel> {

        // The linked map keeps categories in container order; each entry pairs a game's order in
        // that category with the game.
        val byCategory = linkedMapOf<Int?, MutableList<Pair<Int, GameDto>>>()

        // Pre-creating an entry for each category lets the next loop ignore game links to
        // categories the container lacks.
        casinoTabContainerDto.categories.forEach { category ->
            byCategory[category.id] = mutableListOf()
        }

        casinoTabContainerDto.games.forEach { game ->
            game.gameCategories.forEach { gc ->
                val list = byCategory[gc.id] ?: return@forEach
                // A game linked to two categories lands in both lists.
                list.add(gc.order to game)
            }
        }

        // Example: games A with order 2 and B with order 1 in category 5 give [B, A]; equal orders
        // keep input order, a category with no games is dropped, and duplicate category ids share
        // one list, so each duplicate shows the same games.
        return casinoTabContainerDto.categories
            .mapNotNull { category ->
                val games = byCategory[category.id]
                    ?.sortedBy { it.first }
                    ?.map { it.second }
                    .orEmpty()

                if (games.isEmpty()) {
                    null
                } else {
                    CategoryViewModel(
                        category = category,
                        games = games.map { GameViewModel(it) }
                    )
                }
            }
    }

    @JvmStatic
    fun toGameViewModels(
        casinoTabContainerDto: CasinoTabContainerDto?
    ): List<GameViewModel> {

        // A null container yields an empty list; games are wrapped in input order with no
        // grouping.
        return casinoTabContainerDto
            ?.games
            ?.map { GameViewModel(it) }
            .orEmpty()
    }
}
