/*
 * Loads league data for a sport from a sub-domain and relative URL through the injected RemoteApi,
 * publishing results and failures on separate LiveData streams. setDomains must be called before
 * fetchTeams, which reads both lateinit fields. The callbacks assign values directly, so they must
 * run on the main thread.
 */
package gr.valdelor.sportsbook.viewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.volley.VolleyError
import gr.valdelor.sportsbook.interfaces.RemoteApi
import gr.valdelor.sportsbook.models.LeagueIdDto

class LeagueTeamsViewModel(private val networkServiceController: RemoteApi) : ViewModel() {

    private lateinit var subDomain: String
    private lateinit var matchesRelativeUrl: String

    private val teamsLiveData: MutableLiveData<LeagueIdDto> by lazy { MutableLiveData<LeagueIdDto>() }
    private val errorLiveData: MutableLiveData<VolleyError> by lazy { MutableLiveData<VolleyError>() }

    val errorObservable: LiveData<VolleyError>
        get() = errorLiveData

    val teamsObservable: LiveData<LeagueIdDto>
        get() {
            return teamsLiveData
        }

    private fun onTeamsFetchedFail(error: VolleyError) {
        // The teams value is cleared before the error is posted, so after a failed fetch
        // teamsObservable holds null instead of older data.
        teamsLiveData.value = null
        errorLiveData.value = error
    }

    private fun onTeamsFetchedSuccess(newsList: LeagueIdDto) {
        teamsLiveData.value = newsList
    }

    fun fetchTeams(fromCacheIfExists: Boolean = true) {
        networkServiceController.fetchLeagueIdForSport(subDomain, matchesRelativeUrl, fromCacheIfExists, ::onTeamsFetchedSuccess, ::onTeamsFetchedFail)
    }

    fun setDomains(domain: String, relativeUrl: String) {
        subDomain = domain
        matchesRelativeUrl = relativeUrl
    }
}
