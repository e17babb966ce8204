/*
 * Fetches special competition teams through RemoteApi and publishes them as a single LiveData,
 * which holds null after a failed fetch; the error itself is not kept. configure must run before
 * fetchTeams, because the lateinit subdomain and relative URL are read there and throw if unset.
 */
package gr.valdelor.sportsbook.viewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.volley.VolleyError
import gr.valdelor.sportsbook.interfaces.RemoteApi
import gr.valdelor.sportsbook.models.specialCompetition.SpecialCompetitionTeamHolderDto

class SpecialCompetitionTeamsViewModel constructor(
        private val networkServiceController: RemoteApi) : ViewModel() {

    private lateinit var subDomain: String
    private lateinit var matchesRelativeUrl: String

    private val teamsLiveData by lazy { MutableLiveData<SpecialCompetitionTeamHolderDto?>() }

    fun configure(domain: String, relativeUrl: String) {
        this.subDomain = domain
        this.matchesRelativeUrl = relativeUrl
    }

    fun getTeams(): LiveData<SpecialCompetitionTeamHolderDto?> {
        return teamsLiveData
    }

    /**
     * forceRefresh defaults to true and goes to the API call unchanged; results arrive through the
     * two callbacks below.
     */
    fun fetchTeams(forceRefresh: Boolean = true) {
        networkServiceController.fetchSpecialTeams(subDomain,
                matchesRelativeUrl,
                forceRefresh,
                this::onTeamsFetchedSuccess,
                this::onTeamsFetchedFail)
    }

    private fun onTeamsFetchedSuccess(dto: SpecialCompetitionTeamHolderDto) {
        teamsLiveData.value = dto
    }

    private fun onTeamsFetchedFail(e: VolleyError) {
        teamsLiveData.value = null
    }
}
