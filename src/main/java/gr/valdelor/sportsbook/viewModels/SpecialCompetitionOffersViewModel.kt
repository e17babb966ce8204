/*
 * Fetches special competition offers through RemoteApi and publishes them as LiveData. configure
 * must run before fetchOffers, because the lateinit subdomain and relative URL are read there and
 * throw if unset. A success posts the offers. A failure first posts null to the offers stream and
 * then posts the error to the error stream.
 */
package gr.valdelor.sportsbook.viewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.volley.VolleyError
import gr.valdelor.sportsbook.interfaces.RemoteApi
import gr.valdelor.sportsbook.models.specialCompetition.SpecialCompetitionOffersHolderDto

class SpecialCompetitionOffersViewModel constructor(
        private val networkServiceController: RemoteApi) : ViewModel() {

    private lateinit var subDomain: String
    private lateinit var matchesRelativeUrl: String

    private val offersLiveData by lazy { MutableLiveData<SpecialCompetitionOffersHolderDto?>() }
    private val errorLiveData by lazy { MutableLiveData<VolleyError>() }

    fun configure(domain: String, relativeUrl: String) {
        this.subDomain = domain
        this.matchesRelativeUrl = relativeUrl
    }

    fun getOffers(): LiveData<SpecialCompetitionOffersHolderDto?> {
        return offersLiveData
    }

    fun getErrors(): LiveData<VolleyError> {
        return errorLiveData
    }

    /**
     * forceRefresh defaults to true and is passed to the API call unchanged; results come back
     * only through the two callbacks below.
     */
    fun fetchOffers(forceRefresh: Boolean = true) {
        networkServiceController.fetchSpecialOffers(subDomain,
                matchesRelativeUrl,
                forceRefresh,
                this::onTeamsFetchedSuccess,
                this::onTeamsFetchedFail)
    }

    private fun onTeamsFetchedSuccess(dto: SpecialCompetitionOffersHolderDto) {
        offersLiveData.value = dto
    }

    private fun onTeamsFetchedFail(e: VolleyError) {
        offersLiveData.value = null
        errorLiveData.value = e
    }
}
