/*
 * Gson model for one casino tab, holding categories, games and promotional shortcuts under short
 * JSON keys. Gson can leave a field null even though it has a default, so each public getter
 * returns an empty list in that case.
 */
package casino.models

import com.google.gson.annotations.SerializedName

data class CasinoTabContainerDto(
    @SerializedName("c")
    private val _categories: List<CategoryDto>? = emptyList(),
    @SerializedName("g")
    private val _games: List<GameDto>? = emptyList(),
    @SerializedName("ps")
    private val _promotionalShortcuts: List<PromotionalShortcutDto>? = emptyList()
) {
    val categories: List<CategoryDto>
        get() = _categories.orEmpty()
    val games: List<GameDto>
        get() = _games.orEmpty()

    val promotionalShortcuts: List<PromotionalShortcutDto>
        get() = _promotionalShortcuts.orEmpty()
}
