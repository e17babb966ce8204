/*
 * Declares the casino network operations as callback-based calls rather than return values. Each
 * call hands its parsed result to a success callback. Most also take a separate error callback
 * that receives a Volley error, which may be null, so callers should handle both outcomes and
 * cannot assume the error object is present. The two reality-check fetches take only a completion
 * callback and expose no error path at all.
 */
package casino.interfaces

import casino.models.CasinoHubContentDto
import casino.models.CasinoInBrowserDto
import casino.models.CasinoTabContainerDto
import casino.models.CasinoTournamentDto
import casino.models.CasinoTournamentHomePageDto
import casino.models.CasinoTournamentOptInResponseDto
import casino.models.CasinoUnifiedTournamentAvailabilityDto
import casino.models.CategoryDto
import casino.models.RealityCheckPopupContentDto
import casino.models.RealityCheckSettingsDto

import com.android.volley.VolleyError

import common.models.GenericBooleanDto
import common.models.GenericGameParcel
import common.models.PanicButtonProductRequestDto

import gr.valdelor.sportsbook.models.BetAdUnifiedOfferDto
import gr.valdelor.sportsbook.models.SelfExclusionUpdateDto

interface CasinoApiClient {

    /**
     * Sends a panic-button product request and passes the resulting self-exclusion update to
     * onSuccess.
     */
    fun submitPanicButton(request: PanicButtonProductRequestDto, onSuccess: (SelfExclusionUpdateDto) -> Unit, onError: (VolleyError?) -> Unit)

    fun fetchTournamentHome(onSuccess: (CasinoTournamentHomePageDto) -> Unit, onError: (VolleyError?) -> Unit)

    /**
     * Availability is requested for the whole selected-games list at once and comes back as a
     * list; the callbacks here are named success and failure rather than onSuccess and onError.
     */
    fun fetchTournamentAvailability(selectedGames: List<GenericGameParcel>, success: (List<CasinoUnifiedTournamentAvailabilityDto>) -> Unit, failure: (VolleyError?) -> Unit)

    fun fetchTournament(id: String, onSuccess: (CasinoTournamentDto) -> Unit, onError: (VolleyError?) -> Unit)

    /**
     * The success payload is nullable, so callers must handle an opt-in that completes with a null
     * response object.
     */
    fun optInTournament(tournamentId: String, success: (CasinoTournamentOptInResponseDto?) -> Unit, failure: (VolleyError?) -> Unit)

    /**
     * Only a completion callback is taken, so a caller cannot tell from this call that the request
     * failed.
     */
    fun fetchRealityCheckSettings(onComplete: (RealityCheckSettingsDto) -> Unit)

    fun fetchRealityCheckPopup(onComplete: (RealityCheckPopupContentDto) -> Unit)

    fun fetchHubContent(onSuccess: (CasinoHubContentDto) -> Unit, onError: (VolleyError?) -> Unit)

    fun fetchTabContainer(id: Int, callback: (CasinoTabContainerDto) -> Unit, errorCallback: (VolleyError?) -> Unit)

    fun fetchCategory(categoryId: Int, title: String, onSuccess: (CategoryDto) -> Unit, onError: (VolleyError?) -> Unit)

    /**
     * onSuccess may be called with null, so callers must check before use.
     */
    fun fetchInBrowser(onSuccess: (CasinoInBrowserDto?) -> Unit, onError: (VolleyError?) -> Unit)

    fun fetchBooleanResult(id: String, token: Int, error: String, onSuccess: (GenericBooleanDto) -> Unit, onError: (VolleyError?) -> Unit)

    fun fetchBetAdOffers(actionId: Int, onSuccess: (List<BetAdUnifiedOfferDto>) -> Unit, onError: (VolleyError?) -> Unit)
}
