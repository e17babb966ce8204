/*
 * Implements CasinoApiClient by turning each lambda-based call into a request on
 * CasinoApiRequests, or on BaseApiController for offer claims. Each method builds a new request
 * object typed by the response payload. It wraps the caller's lambdas in a matching pair of
 * callback objects from this package, so results reach the caller only through those lambdas. The
 * success callbacks take the payload out of BaseResponse.data, and several also reshape it before
 * passing it on. The class has no fields, so calls share no state here.
 */
package casino.controllers

import casino.interfaces.CasinoApiClient
import casino.models.CasinoHubContentDto
import casino.models.CasinoInBrowserDto
import casino.models.CasinoTabContainerDto
import casino.models.CasinoTournamentDto
import casino.models.CasinoTournamentHolderDto
import casino.models.CasinoTournamentHomePageDto
import casino.models.CasinoTournamentOptInResponseDto
import casino.models.CasinoUnifiedTournamentAvailabilityDto
import casino.models.CategoryDto
import casino.models.OffersSectionDto
import casino.models.RealityCheckPopupContentDto
import casino.models.RealityCheckSettingsDto

import com.android.volley.VolleyError

import common.controllers.BaseApiController
import common.models.GenericBooleanDto
import common.models.GenericGameParcel
import common.models.PanicButtonProductRequestDto

import gr.valdelor.sportsbook.models.BetAdUnifiedOfferDto
import gr.valdelor.sportsbook.models.SelfExclusionUpdateDto

/**
 * Remote-service bridge between the casino feature and Volley.
 */
class CasinoRemoteService : CasinoApiClient {
    override fun fetchHubContent(
        onSuccess: (CasinoHubContentDto) -> Unit,
        onError: (VolleyError?) -> Unit
    ) {
        // Hub, offer claim, tournament, tournament home and availability also hand onError to the
        // success callback. A reply without data then reaches onError(null) instead of onSuccess.
        CasinoApiRequests<CasinoHubContentDto>().getHub(
            CasinoHubSuccessCallback(onSuccess, onError),
            CasinoHubErrorCallback(onError)
        )
    }

    /**
     * This method uses BaseApiController instead of CasinoApiRequests. offerId goes both to the
     * request and to OfferClaimSuccessCallback, which writes it onto the returned
     * GenericBooleanDto.
     */
    override fun fetchBooleanResult(
        offerId: String,
        offerType: Int,
        url: String,
        onSuccess: (GenericBooleanDto) -> Unit,
        onError: (VolleyError?) -> Unit
    ) {
        BaseApiController<GenericBooleanDto>().participateInOffer(
            offerId,
            offerType,
            url,
            OfferClaimSuccessCallback(offerId, onSuccess, onError),
            OfferClaimErrorCallback(onError)
        )
    }

    override fun submitPanicButton(
        request: PanicButtonProductRequestDto,
        onSuccess: (SelfExclusionUpdateDto) -> Unit,
        onError: (VolleyError?) -> Unit
    ) {
        // SelfExclusionSuccessCallback gets no onError, so every reply it accepts goes to
        // onSuccess with BaseResponse.data.
        CasinoApiRequests<SelfExclusionUpdateDto>().activatePanicButton(
            request,
            SelfExclusionSuccessCallback(onSuccess),
            SelfExclusionErrorCallback(onError)
        )
    }

    override fun fetchTournament(
        tournamentId: String,
        onSuccess: (CasinoTournamentDto) -> Unit,
        onError: (VolleyError?) -> Unit
    ) {
        // The request is typed by the holder DTO, but onSuccess receives only the inner
        // tournamentResponse. If that inner field is missing, onError(null) runs.
        CasinoApiRequests<CasinoTournamentHolderDto>().getTournamentDetails(
            tournamentId,
            TournamentSuccessCallback(onSuccess, onError),
            TournamentErrorCallback(onError)
        )
    }

    override fun optInTournament(
        tournamentId: String,
        onSuccess: (CasinoTournamentOptInResponseDto?) -> Unit,
        onError: (VolleyError?) -> Unit
    ) {
        // onSuccess takes a nullable DTO, because OptInSuccessCallback turns a missing response or
        // missing data into onSuccess(null) instead of an error.
        CasinoApiRequests<CasinoTournamentOptInResponseDto>().optInTournament(
            tournamentId,
            OptInSuccessCallback(onSuccess),
            OptInErrorCallback(onError)
        )
    }

    override fun fetchTournamentHome(
        onSuccess: (CasinoTournamentHomePageDto) -> Unit,
        onError: (VolleyError?) -> Unit
    ) {
        CasinoApiRequests<CasinoTournamentHomePageDto>().getTournamentTimeline(
            TournamentHomeSuccessCallback(onSuccess, onError),
            TournamentHomeErrorCallback(onError)
        )
    }

    override fun fetchRealityCheckPopup(success: (RealityCheckPopupContentDto) -> Unit) {
        // There is no error lambda. The error callback ignores what it receives, and a null
        // response calls nothing, so on failure success is simply never called.
        CasinoApiRequests<RealityCheckPopupContentDto>().getRealityCheckPopupContent(
            RealityCheckPopupSuccessCallback(success),
            RealityCheckPopupErrorCallback()
        )
    }

    override fun fetchRealityCheckSettings(success: (RealityCheckSettingsDto) -> Unit) {
        // This behaves like the popup fetch: neither an error nor a null response calls success.
        CasinoApiRequests<RealityCheckSettingsDto>().getRealityCheckSettings(
            RealityCheckSettingsSuccessCallback(success),
            RealityCheckSettingsErrorCallback()
        )
    }

    override fun fetchCategory(
        categoryId: Int,
        slug: String,
        onSuccess: (CategoryDto) -> Unit,
        onError: (VolleyError?) -> Unit
    ) {
        // categoryId and slug are both forwarded to getGameCategories, and the reply's data goes
        // to onSuccess with no error path for a missing payload.
        CasinoApiRequests<CategoryDto>().getGameCategories(
            categoryId,
            slug,
            CategorySuccessCallback(onSuccess),
            CategoryErrorCallback(onError)
        )
    }

    override fun fetchTabContainer(
        sectionId: Int,
        onSuccess: (CasinoTabContainerDto) -> Unit,
        onError: (VolleyError?) -> Unit
    ) {
        // sectionId is forwarded unchanged, and CasinoTabSuccessCallback hands BaseResponse.data
        // straight to onSuccess.
        CasinoApiRequests<CasinoTabContainerDto>().getCasinoTabs(
            sectionId,
            CasinoTabSuccessCallback(onSuccess),
            CasinoTabErrorCallback(onError)
        )
    }

    override fun fetchInBrowser(
        onSuccess: (CasinoInBrowserDto?) -> Unit,
        onError: (VolleyError?) -> Unit
    ) {
        // Because onSuccess is nullable, a reply without data reaches onSuccess(null) rather than
        // onError.
        CasinoApiRequests<CasinoInBrowserDto>().getWebCasinoLink(
            CasinoInBrowserSuccessCallback(onSuccess),
            CasinoInBrowserErrorCallback(onError)
        )
    }

    override fun fetchTournamentAvailability(
        gamesToCheck: List<GenericGameParcel>,
        onSuccess: (List<CasinoUnifiedTournamentAvailabilityDto>) -> Unit,
        onError: (VolleyError?) -> Unit
    ) {
        // gamesToCheck goes straight to the request, and an empty list is not short-circuited
        // here.
        CasinoApiRequests<List<CasinoUnifiedTournamentAvailabilityDto>>().getTournamentAvailability(
            gamesToCheck,
            TournamentAvailabilitySuccessCallback(onSuccess, onError),
            TournamentAvailabilityErrorCallback(onError)
        )
    }

    override fun fetchBetAdOffers(
        sectionId: Int,
        onSuccess: (List<BetAdUnifiedOfferDto>) -> Unit,
        onError: (VolleyError?) -> Unit
    ) {
        // The request is typed OffersSectionDto, yet onSuccess gets only
        // offersSection.slidingOffers, with null replaced by an empty list.
        CasinoApiRequests<OffersSectionDto>().getOffersSliders(
            sectionId,
            BetAdOffersSuccessCallback(onSuccess),
            BetAdOffersErrorCallback(onError)
        )
    }
}
