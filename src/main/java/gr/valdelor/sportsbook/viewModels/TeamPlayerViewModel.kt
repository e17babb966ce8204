/*
 * Loads one team or player participant through RemoteApi and publishes it as LiveData.
 * setRequestParams must run before fetchTeamPlayer, which reads both lateinit fields. A failed
 * fetch publishes a DTO built from three nulls, so observers always receive a value.
 */
package gr.valdelor.sportsbook.viewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.volley.VolleyError
import gr.valdelor.sportsbook.interfaces.RemoteApi
import gr.valdelor.sportsbook.models.specialCompetition.SpecialCompetitionDetailedTeamPlayerDto

class TeamPlayerViewModel(private val networkServiceController: RemoteApi) : ViewModel() {

    private val teamPlayerLiveData by lazy { MutableLiveData<SpecialCompetitionDetailedTeamPlayerDto>() }

    private lateinit var subDomain: String
    private lateinit var participantId: String

    fun getTeamPlayer(): LiveData<SpecialCompetitionDetailedTeamPlayerDto> = teamPlayerLiveData

    private fun onTeamPlayerFetchedFail(error: VolleyError){
        teamPlayerLiveData.value = SpecialCompetitionDetailedTeamPlayerDto(null, null, null)
    }

    private fun onTeamPlayerFetchedSuccess(teamPlayer: SpecialCompetitionDetailedTeamPlayerDto) {

        teamPlayerLiveData.value = teamPlayer
    }

    fun fetchTeamPlayer(forceRefresh: Boolean = true) {

        networkServiceController.fetchSpecialPlayer(subDomain, participantId, forceRefresh,
            ::onTeamPlayerFetchedSuccess, ::onTeamPlayerFetchedFail)
    }

    /**
     * Only type 1 selects "teams"; any other value selects "players". For example, domain "x" with
     * type 2 gives subDomain "x/players", and id becomes the participantId.
     */
    fun setRequestParams(domain: String, type: Int, id: String) {

        var category = "teams"
        if (type != 1){

            category = "players"
        }
        subDomain = String.format("%s/%s", domain, category)
        participantId = id
    }
}
