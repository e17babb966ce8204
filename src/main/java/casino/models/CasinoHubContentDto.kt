/*
 * Gson model that reads the tournaments timeline entry point from the JSON key "ct". The value
 * remains null when the key is absent or null.
 */
package casino.models

import com.google.gson.annotations.SerializedName

data class CasinoHubContentDto(@field:SerializedName("ct") private val _casinoTournamentsTimelineEntryPoint: CasinoTournamentsTimelineEntryPointDto? = null) {

    val casinoTournamentsTimelineEntryPoint: CasinoTournamentsTimelineEntryPointDto?
        get() = _casinoTournamentsTimelineEntryPoint
}
