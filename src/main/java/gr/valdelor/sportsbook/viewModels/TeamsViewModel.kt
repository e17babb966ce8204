/*
 * Loads league data by flag for a sub-domain and relative URL through the injected RemoteApi, with
 * LiveData for the result, the error and a loading flag. setDomains must be called before
 * fetchTeams, which reads both lateinit fields. fetchTeams sets loading to true, and either
 * callback sets it back to false.
 */
package gr.valdelor.sportsbook.viewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.volley.VolleyError
import gr.valdelor.sportsbook.interfaces.RemoteApi
import gr.valdelor.sportsbook.models.LeagueIdDto

class TeamsViewModel(private val networkServiceController: RemoteApi) : ViewModel() {

    private lateinit var subDomain: String
    private lateinit var matchesRelativeUrl: String

    private val teamsLiveData: MutableLiveData<LeagueIdDto> by lazy { MutableLiveData<LeagueIdDto>() }
    private val loadingLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    private val errorLiveData: MutableLiveData<VolleyError> by lazy { MutableLiveData<VolleyError>() }

    val errorObservable: LiveData<VolleyError>
        get() = errorLiveData

    val loadingObservable: LiveData<Boolean>
        get() = loadingLiveData

    val teamsObservable: LiveData<LeagueIdDto>
        get() {
            return teamsLiveData
        }

    private fun onTeamsFetchedFail(error: VolleyError) {
        teamsLiveData.value = null
        errorLiveData.value = error
        // Loading drops to false only after teams is cleared and the error is set.
        loadingLiveData.value = false
    }

    private fun onTeamsFetchedSuccess(newsList: LeagueIdDto) {
        teamsLiveData.value = newsList
        loadingLiveData.value = false
    }

    fun fetchTeams(fromCacheIfExists: Boolean = true) {
        // This is set before the request is issued, so even a callback that runs at once leaves
        // loading at false.
        loadingLiveData.value = true
        networkServiceController.fetchLeagueIdByFlag(subDomain, matchesRelativeUrl, fromCacheIfExists, ::onTeamsFetchedSuccess, ::onTeamsFetchedFail)
    }

    fun setDomains(domain: String, relativeUrl: String) {
        subDomain = domain
        matchesRelativeUrl = relativeUrl
    }
}
