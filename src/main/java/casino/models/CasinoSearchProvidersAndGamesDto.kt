/*
 * Gson wrapper for the "search" JSON object. The property stays nullable, so callers must handle a
 * response that has no search block.
 */
package casino.models

import com.google.gson.annotations.SerializedName

data class CasinoSearchProvidersAndGamesDto(
        @field:SerializedName("search") private val _search: CasinoSearchDto? = null) {

    val search: CasinoSearchDto?
        get() = _search
}
