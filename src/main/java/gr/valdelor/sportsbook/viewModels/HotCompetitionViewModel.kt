/*
 * Fetches the special competition hot data for one sub-domain through the injected RemoteApi and
 * publishes each result on a read-only LiveData. setDomain must run before fetchHot, because
 * fetchHot reads the lateinit subDomain and would throw otherwise. Both callbacks are passed as
 * function references and assign the LiveData value directly, so they must be invoked on the main
 * thread.
 */
package gr.valdelor.sportsbook.viewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.volley.VolleyError
import gr.valdelor.sportsbook.interfaces.RemoteApi
import gr.valdelor.sportsbook.models.specialCompetition.SpecialCompetitionHotDto

class HotCompetitionViewModel(private val networkServiceController: RemoteApi) : ViewModel() {

    private lateinit var subDomain: String

    private val hotLiveData: MutableLiveData<SpecialCompetitionHotDto> by lazy { MutableLiveData<SpecialCompetitionHotDto>() }

    val hotObservable: LiveData<SpecialCompetitionHotDto>
        get() {
            return hotLiveData
        }

    // On failure observers receive an empty DTO instead of an error.
    private fun onHotFetchedFail(error: VolleyError) {
        hotLiveData.value = SpecialCompetitionHotDto(null, null)
    }

    private fun onHotFetchedSuccess(newsList: SpecialCompetitionHotDto) {
        hotLiveData.value = newsList
    }

    fun fetchHot(fromCacheIfExists: Boolean = true) {
        networkServiceController.fetchSpecialHot(subDomain, fromCacheIfExists, ::onHotFetchedSuccess, ::onHotFetchedFail)
    }

    fun setDomain(domain: String, relativeUrl: String) {
        subDomain = domain
    }
}
