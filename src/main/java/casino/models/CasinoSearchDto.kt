/*
 * Gson model for search results. Its getters turn a missing or null providers or recommended-games
 * list into an empty list, so callers never see null.
 */
package casino.models

import com.google.gson.annotations.SerializedName

data class CasinoSearchDto(
        @field:SerializedName("providers") private val _providers: List<ProviderDto>? = null,
        @field:SerializedName("recommendedGames") private val _recommendedGames: List<GameDto>? = emptyList())
{
    val providers: List<ProviderDto>
        get() = _providers ?: emptyList()
    val recommendedGames: List<GameDto>
        get() = _recommendedGames ?: emptyList()
}
