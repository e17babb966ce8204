/*
 * Adapts the lambda-based RemoteApi contract onto the app's request classes. Each method builds a
 * new request object for that one call (SportsbookApi, BaseApiController, AccountController,
 * BetslipController or StreamRequest), typed with the response it expects. The method passes the
 * caller's arguments to it and wraps the success and error lambdas in small callback adapters. The
 * request object later hands its response or VolleyError to those adapters, which invoke the
 * lambdas. The controller keeps no fields, so calls share no state and may be made in any order.
 */
package gr.valdelor.sportsbook.controllers

import com.android.volley.VolleyError
import com.android.volley.NetworkResponse

import common.controllers.AccountController
import common.controllers.BaseApiController
import common.helpers.AppUtils
import common.helpers.SiteConfigManager
import common.helpers.SuccessCallback
import common.models.BaseResponse
import common.models.ChatOptionsDto
import common.models.CommonSbCasinoConfiguration
import common.models.GenericBooleanDto
import common.models.PanicButtonProductRequestDto
import common.models.UnifiedOffersHolderDto
import common.models.options.IncomeAccessOptions

import gr.valdelor.sportsbook.interfaces.RemoteApi
import gr.valdelor.sportsbook.models.AmityTokenDto
import gr.valdelor.sportsbook.models.AmityUserBanDto
import gr.valdelor.sportsbook.models.BetAdUnifiedOfferDto
import gr.valdelor.sportsbook.models.EventIdDto
import gr.valdelor.sportsbook.models.JackPotAvailabilityDto
import gr.valdelor.sportsbook.models.LeagueDescriptionDto
import gr.valdelor.sportsbook.models.LeagueIdDto
import gr.valdelor.sportsbook.models.RequestLimitsContainerDto
import gr.valdelor.sportsbook.models.ResponseLimitsContainerDto
import gr.valdelor.sportsbook.models.SelfExclusionHolderDto
import gr.valdelor.sportsbook.models.SelfExclusionUpdateDto
import gr.valdelor.sportsbook.models.SportCallerGamesDto
import gr.valdelor.sportsbook.models.SportsIdDto
import gr.valdelor.sportsbook.models.SportsTreeDto
import gr.valdelor.sportsbook.models.CasinoWebUrlDto
import gr.valdelor.sportsbook.models.LiveLeagueDto
import gr.valdelor.sportsbook.models.betslip.BetslipBetsharingUrlDto
import gr.valdelor.sportsbook.models.events.EventDto
import gr.valdelor.sportsbook.models.hub.HubContentDto
import gr.valdelor.sportsbook.models.instantgames.InstantGameContainerDto
import gr.valdelor.sportsbook.models.instantgames.InstantGamesContentDto
import gr.valdelor.sportsbook.models.missions.MissionDetailsDto
import gr.valdelor.sportsbook.models.missions.MissionModel
import gr.valdelor.sportsbook.models.missions.MissionsFragmentDto
import gr.valdelor.sportsbook.models.options.LiveLeaguesOptions
import gr.valdelor.sportsbook.models.specialCompetition.SpecialCompetitionDetailedTeamPlayerDto
import gr.valdelor.sportsbook.models.specialCompetition.SpecialCompetitionHotDto
import gr.valdelor.sportsbook.models.specialCompetition.SpecialCompetitionOffersHolderDto
import gr.valdelor.sportsbook.models.specialCompetition.SpecialCompetitionTeamHolderDto

import java.util.ArrayList

/**
 * Has no constructor arguments or fields, so any number of instances behave the same. All routing
 * happens inside the individual methods and the nested adapter classes.
 */
class SportsbookController : RemoteApi {

    override fun fetchChatOptions(
        onSuccess: (options: ChatOptionsDto) -> Unit,
        onError: (e: VolleyError) -> Unit
    ) {
        // Chat options come from the shared AccountController rather than the sportsbook API. The
        // lambdas are wrapped in chat-specific adapters before being handed over.
        AccountController<ChatOptionsDto>().fetchChatOptions(
            ChatOptionsCallback(onSuccess),
            ChatOptionsErrorCallback(onError)
        )
    }

    override fun fetchUnifiedOffers(
        onSuccess: (dto: UnifiedOffersHolderDto) -> Unit,
        onError: (VolleyError) -> Unit
    ) {
        // The request object is typed with UnifiedOffersHolderDto, so its success adapter receives
        // that type and passes it to onSuccess.
        SportsbookApi<UnifiedOffersHolderDto>().getUnifiedOffers(
            UnifiedOffersCallback(onSuccess),
            VolleyErrorLambdaConsumer(onError)
        )
    }

    /**
     * Both lambdas here accept null, a dto and an error respectively. Callers must handle a
     * missing offer or a missing error object, and the request goes through the common
     * BaseApiController rather than SportsbookApi.
     */
    override fun fetchBetAdOffer(
        offerId: String,
        onSuccess: (dto: BetAdUnifiedOfferDto?) -> Unit,
        onError: (VolleyError?) -> Unit
    ) {
        BaseApiController<BetAdUnifiedOfferDto>().getUnifiedOfferDetails(
            offerId,
            BetAdOfferCallback(onSuccess),
            VolleyErrorDirectForwarder(onError)
        )
    }

    override fun fetchDepositLimits(
        limitsDto: RequestLimitsContainerDto,
        type: Int,
        onSuccess: (dto: ResponseLimitsContainerDto) -> Unit,
        onError: (VolleyError) -> Unit
    ) {
        // The limit type is given only to the success adapter, together with onSuccess. The
        // request itself receives only limitsDto, and the error adapter never sees the type.
        SportsbookApi<ResponseLimitsContainerDto>().setDepositLimits(
            limitsDto,
            ResponseLimitsCallback(type, onSuccess),
            ResponseLimitsErrorCallback(onError)
        )
    }

    override fun fetchTimeLossLimits(
        limitsDto: RequestLimitsContainerDto,
        type: Int,
        onSuccess: (dto: ResponseLimitsContainerDto) -> Unit,
        onError: (VolleyError) -> Unit
    ) {
        // Same shape as fetchDepositLimits but calls setTimeLossLimits, with its own type-aware
        // success adapter and a separate error adapter.
        SportsbookApi<ResponseLimitsContainerDto>().setTimeLossLimits(
            limitsDto,
            ResponseLimitsTypeCallback(type, onSuccess),
            VolleyErrorLambdaHandler(onError)
        )
    }

    override fun fetchLimitsUpdate(
        limitsDto: RequestLimitsContainerDto,
        type: Int,
        onSuccess: (dto: ResponseLimitsContainerDto) -> Unit,
        onError: (VolleyError) -> Unit
    ) {
        // Calls setLossLimits; the type again travels with the success adapter only.
        SportsbookApi<ResponseLimitsContainerDto>().setLossLimits(
            limitsDto,
            ResponseLimitsTypeSecondCallback(type, onSuccess),
            VolleyErrorForwarder2(onError)
        )
    }

    override fun fetchBonusFlag(
        offerId: String,
        index: Int,
        url: String,
        onSuccess: (dto: GenericBooleanDto) -> Unit,
        onError: (VolleyError) -> Unit
    ) {
        // offerId is passed twice: once to the request and once to OfferIdBooleanCallback. The
        // success adapter therefore keeps the id of the offer the answer belongs to, alongside
        // index and url.
        BaseApiController<GenericBooleanDto>().participateInOffer(
            offerId,
            index,
            url,
            OfferIdBooleanCallback(offerId, onSuccess),
            VolleyErrorLambdaListener(onError)
        )
    }

    override fun fetchInstantGame(
        gameCode: String,
        onSuccess: (dto: InstantGameContainerDto) -> Unit,
        onError: (VolleyError) -> Unit
    ) {
        // The game code is forwarded unchanged; the response is an InstantGameContainerDto wrapper
        // handed to onSuccess by its adapter.
        SportsbookApi<InstantGameContainerDto>().getInstantGame(
            gameCode,
            InstantGameContainerCallback(onSuccess),
            VolleyErrorLambdaForwarder(onError)
        )
    }

    override fun fetchInstantGames(
        onSuccess: (dto: InstantGamesContentDto) -> Unit,
        onError: (VolleyError) -> Unit
    ) {
        SportsbookApi<InstantGamesContentDto>().getInstantGames(
            InstantGamesContentCallback(onSuccess),
            VolleyErrorLambdaRelay(onError)
        )
    }

    override fun fetchJackpotAvailability(
        onSuccess: (dto: JackPotAvailabilityDto) -> Unit,
        onError: (VolleyError) -> Unit
    ) {
        SportsbookApi<JackPotAvailabilityDto>().getJackpotAvailability(
            JackPotAvailabilityCallback(onSuccess),
            JackPotAvailabilityErrorCallback(onError)
        )
    }

    /**
     * onSuccess takes no argument and the request is typed Any, so the caller learns only that the
     * update succeeded, not what came back.
     */
    override fun fetchLiveLeagues(
        liveLeagueOptions: LiveLeaguesOptions,
        onSuccess: () -> Unit,
        onError: (VolleyError) -> Unit
    ) {
        SportsbookApi<Any>().updateLiveLeagues(
            liveLeagueOptions,
            ObjectResponseRunnableCallback(onSuccess),
            VolleyErrorForwarderThird(onError)
        )
    }

    override fun submitPanicButton(
        request: PanicButtonProductRequestDto,
        onSuccess: (dto: SelfExclusionUpdateDto) -> Unit,
        onError: (VolleyError) -> Unit
    ) {
        // The request dto is forwarded as is. A success arrives as a SelfExclusionUpdateDto, and
        // an error goes straight to onError through ErrorForwarder.
        SportsbookApi<SelfExclusionUpdateDto>().activatePanicButton(
            request,
            SelfExclusionResponseForwarder(onSuccess),
            ErrorForwarder(onError)
        )
    }

    override fun fetchAmityToken(
        onSuccess: (dto: AmityTokenDto?) -> Unit,
        onError: (VolleyError) -> Unit
    ) {
        // Uses AmityTokenCallback below, which tolerates a null response and then gives onSuccess
        // a null token.
        SportsbookApi<AmityTokenDto>().getAmityToken(
            AmityTokenCallback(onSuccess),
            NetworkErrorCallback(onError)
        )
    }

    override fun fetchSelfExclusion(
        onSuccess: (dto: SelfExclusionHolderDto) -> Unit,
        onError: (VolleyError) -> Unit
    ) {
        // Calls getPanicButton and unwraps the result with SelfExclusionCallback below, which
        // passes the wrapper's data to onSuccess.
        SportsbookApi<SelfExclusionHolderDto>().getPanicButton(
            SelfExclusionCallback(onSuccess),
            RequestErrorCallback(onError)
        )
    }

    override fun fetchAmityUserBan(
        token: String,
        onSuccess: (dto: AmityUserBanDto?) -> Unit,
        onError: (VolleyError) -> Unit
    ) {
        // The token is forwarded unchanged, and the ban status may reach onSuccess as null.
        SportsbookApi<AmityUserBanDto>().getAmityUserBanStatus(
            token,
            AmityUserBanCallback(onSuccess),
            AmityUserBanErrorCallback(onError)
        )
    }

    override fun fetchHubContent(
        onSuccess: (dto: HubContentDto) -> Unit,
        onError: (VolleyError) -> Unit
    ) {
        SportsbookApi<HubContentDto>().getHubContent(
            HubContentCallback(onSuccess),
            HubContentErrorCallback(onError)
        )
    }

    /**
     * Sends only the device's Android id, with no player id, to installIncomeAccess. Both
     * callbacks take no arguments, so the caller learns only whether the call succeeded or failed.
     */
    override fun fetchWithFallback(onSuccess: () -> Unit, onError: () -> Unit) {
        SportsbookApi<String>().installIncomeAccess(
            IncomeAccessOptions(AppUtils.getAndroidId()),
            StringResponseNoArgCallback(onSuccess),
            VolleyErrorNoArgCallback(onError)
        )
    }

    override fun fetchSpecialOffers(
        subdomain: String,
        teamsUrl: String,
        flag: Boolean,
        onSuccess: (dto: SpecialCompetitionOffersHolderDto) -> Unit,
        onError: (VolleyError) -> Unit
    ) {
        // subdomain, teamsUrl and flag are passed through in the same order the API method
        // declares them.
        SportsbookApi<SpecialCompetitionOffersHolderDto>().getSpecialCompetitionOffers(
            subdomain,
            teamsUrl,
            flag,
            SpecialCompetitionOffersCallback(onSuccess),
            VolleyErrorForwarder(onError)
        )
    }

    /**
     * Sends the given ids to shareBetsWithFriends. Errors go to EmptyErrorCallback, which discards
     * them, so on failure neither lambda runs and the caller is never told.
     */
    override fun fetchSportsByIds(betIds: List<String>, onSuccess: () -> Unit) {
        SportsbookApi<Any>().shareBetsWithFriends(
            betIds,
            ActionCallback(onSuccess),
            EmptyErrorCallback()
        )
    }

    override fun fetchBetsharingUrl(
        selectionIds: ArrayList<String>,
        onSuccess: (dto: BetslipBetsharingUrlDto) -> Unit,
        onError: (VolleyError) -> Unit
    ) {
        // Bet-sharing URLs come from BetslipController instead of SportsbookApi. The selection ids
        // are passed as the same ArrayList the caller supplied.
        BetslipController<BetslipBetsharingUrlDto>().getBetsharingUrls(
            selectionIds,
            BetsharingUrlCallback(onSuccess),
            BetsharingUrlErrorCallback(onError)
        )
    }

    override fun fetchSportCallerGames(
        defaultGame: String,
        gameSuffix: String,
        onSuccess: (dto: SportCallerGamesDto?) -> Unit
    ) {
        // The first argument is read from the server config. If the config is not a
        // CommonSbCasinoConfiguration, the as? cast gives null and the elvis falls back to "". The
        // same fallback applies when sportCallerDefault is null. There is no error lambda, so on
        // failure onSuccess simply never runs.
        SportsbookApi<SportCallerGamesDto>().getSportCallerGames(
            (SiteConfigManager.getInstance().serverConfig as? CommonSbCasinoConfiguration)?.sportCallerDefault
                ?: "",
            "",
            SportCallerGamesCallback(onSuccess),
            NoOpVolleyErrorCallback()
        )
    }

    /**
     * Both callbacks may be null and are handed on unchanged. Any null handling depends on
     * EventIdCallback and EventIdErrorCallback.
     */
    override fun fetchEventId(
        eventId: String,
        tab: String,
        marketSort: String,
        flag: Boolean,
        onSuccess: ((dto: EventIdDto) -> Unit)?,
        onError: ((VolleyError) -> Unit)?
    ) {
        SportsbookApi<EventIdDto>().getEvent(
            eventId,
            tab,
            marketSort,
            flag,
            EventIdCallback(onSuccess),
            EventIdErrorCallback(onError)
        )
    }

    override fun fetchStringResponse(
        stringResponse: String?,
        onSuccess: (response: String) -> Unit,
        onError: (VolleyError) -> Unit
    ) {
        // The request is typed CasinoWebUrlDto while onSuccess takes a String, so
        // CasinoWebUrlCallback does the conversion. The nullable stringResponse is forwarded
        // without a check.
        SportsbookApi<CasinoWebUrlDto>().getCasinoWebLink(
            stringResponse,
            CasinoWebUrlCallback(onSuccess),
            CasinoWebUrlErrorCallback(onError)
        )
    }

    override fun fetchLeagues(
        onSuccess: (dto: List<LeagueDescriptionDto>) -> Unit,
        onError: (VolleyError) -> Unit
    ) {
        // The request is typed LiveLeagueDto while onSuccess wants List<LeagueDescriptionDto>;
        // LiveLeaguesCallback turns one into the other.
        SportsbookApi<LiveLeagueDto>().getLiveLeagues(
            LiveLeaguesCallback(onSuccess),
            LiveLeaguesErrorCallback(onError)
        )
    }

    override fun fetchLeagueIdByFlag(
        subdomain: String,
        groupUrl: String,
        flag: Boolean,
        onSuccess: (leagueIdDto: LeagueIdDto) -> Unit,
        onError: (VolleyError) -> Unit
    ) {
        // Calls getSpecialCompetitionGroup with groupUrl and reports the result as a LeagueIdDto.
        SportsbookApi<LeagueIdDto>().getSpecialCompetitionGroup(
            subdomain,
            groupUrl,
            flag,
            LeagueIdCallback(onSuccess),
            LeagueIdErrorCallback(onError)
        )
    }

    override fun fetchEvent(
        eventId: String,
        onSuccess: (event: EventDto) -> Unit,
        onError: (VolleyError) -> Unit
    ) {
        // Calls getVirtualEvent, with the request typed EventIdDto and onSuccess taking an
        // EventDto. EventResponseForwarder extracts the event, and errors go through ErrorNotifier
        // below.
        SportsbookApi<EventIdDto>().getVirtualEvent(
            eventId,
            EventResponseForwarder(onSuccess),
            ErrorNotifier(onError)
        )
    }

    override fun fetchLeagueIdForSport(
        subdomain: String,
        matchesUrl: String,
        flag: Boolean,
        onSuccess: (dto: LeagueIdDto) -> Unit,
        onError: (VolleyError) -> Unit
    ) {
        // Calls getSpecialCompetitionLeague with matchesUrl, and errors go through ErrorReporter
        // below.
        SportsbookApi<LeagueIdDto>().getSpecialCompetitionLeague(
            subdomain,
            matchesUrl,
            flag,
            LeagueIdResponseForwarder(onSuccess),
            ErrorReporter(onError)
        )
    }

    override fun fetchLeagueId(
        sportId: String,
        leagueId: String,
        tab: String,
        flag: Boolean,
        onSuccess: (dto: LeagueIdDto) -> Unit,
        onError: (VolleyError) -> Unit
    ) {
        // For sportId "1" and
        // leagueId "42" the path is "v3/api/league/1?id=42".
        SportsbookApi<LeagueIdDto>().fetchLeague(
            "v3/api/league/%s?id=%s".format(sportId, leagueId),
            tab,
            flag,
            LeagueIdCallback2(onSuccess),
            VolleyErrorLambdaPublisher(onError)
        )
    }

    override fun fetchLeagueIdWithLimits(
        sportId: String?,
        page: Int,
        flag: Boolean,
        leagueId: String?,
        tab: String?,
        count: Int,
        onSuccess: (dto: LeagueIdDto) -> Unit,
        onError: (VolleyError) -> Unit
    ) {
        // Forwards every argument in order and inserts a computed limit between leagueId and tab.
        // The nullable sportId, leagueId and tab are passed on without checks.
        SportsbookApi<LeagueIdDto>().getLeagueUpcomingEvents(
            sportId,
            page,
            flag,
            leagueId,
            if (tab != "Leagues") {
                // The comparison is case-sensitive. Tab "Leagues" gives -1, while "leagues",
                // "Live" or a null tab all give 10, since null != "Leagues" is true.
                10
            } else {
                -1
            },
            tab,
            count,
            LeagueIdSecondCallback(onSuccess),
            VolleyErrorForwarderSecond(onError)
        )
    }

    override fun fetchSpecialHot(
        subdomain: String,
        flag: Boolean,
        onSuccess: (dto: SpecialCompetitionHotDto) -> Unit,
        onError: (VolleyError) -> Unit
    ) {
        // subdomain and flag go to getSpecialCompetitionHot, and the result arrives as a
        // SpecialCompetitionHotDto.
        SportsbookApi<SpecialCompetitionHotDto>().getSpecialCompetitionHot(
            subdomain,
            flag,
            SpecialCompetitionHotCallback(onSuccess),
            SpecialCompetitionHotErrorCallback(onError)
        )
    }

    override fun fetchSpecialTeams(
        subdomain: String,
        teamsUrl: String,
        flag: Boolean,
        onSuccess: (dto: SpecialCompetitionTeamHolderDto) -> Unit,
        onError: (VolleyError) -> Unit
    ) {
        // teamsUrl selects the teams, and a SpecialCompetitionTeamHolderDto is handed to
        // onSuccess.
        SportsbookApi<SpecialCompetitionTeamHolderDto>().getSpecialCompetitionTeam(
            subdomain,
            teamsUrl,
            flag,
            SpecialCompetitionTeamCallback(onSuccess),
            VolleyErrorLambdaNotifier(onError)
        )
    }

    override fun fetchSpecialPlayer(
        subdomain: String,
        teamId: String,
        flag: Boolean,
        onSuccess: (dto: SpecialCompetitionDetailedTeamPlayerDto) -> Unit,
        onError: (VolleyError) -> Unit
    ) {
        // teamId is passed where the other special-competition calls pass a URL.
        SportsbookApi<SpecialCompetitionDetailedTeamPlayerDto>().getSpecialCompetitionTeamPlayer(
            subdomain,
            teamId,
            flag,
            SpecialCompetitionPlayerCallback(onSuccess),
            VolleyErrorLambdaDelegate(onError)
        )
    }

    override fun fetchSportsId(
        sportId: String,
        extra: String?,
        onSuccess: (dto: SportsIdDto) -> Unit,
        onError: (VolleyError) -> Unit
    ) {
        // extra may be null and is forwarded unchanged next to sportId.
        SportsbookApi<SportsIdDto>().getSportById(
            sportId,
            extra,
            SportsIdCallback(onSuccess),
            VolleyErrorLambdaReporter(onError)
        )
    }

    override fun fetchSportsTree(
        subdomain: String,
        flag: Boolean,
        onSuccess: (dto: List<SportsTreeDto>) -> Unit,
        onError: (VolleyError) -> Unit
    ) {
        // getSpecialCompetitionSections is typed List<SportsTreeDto>, so the adapter can pass the
        // list straight to onSuccess.
        SportsbookApi<List<SportsTreeDto>>().getSpecialCompetitionSections(
            subdomain,
            flag,
            SportsTreeCallback(onSuccess),
            SportsTreeErrorCallback(onError)
        )
    }

    override fun postRequest(
        url: String,
        params: Map<String, String>?,
        onSuccess: (response: String) -> Unit,
        onError: (VolleyError) -> Unit,
        getHeaders: (NetworkResponse) -> Unit
    ) {
        // The raw url and the nullable params go to StreamRequest. The body reaches onSuccess as a
        // String, while getHeaders receives the whole NetworkResponse through its own adapter,
        // apart from the body.
        StreamRequest().requestStreamWithHeaders(
            url,
            0,
            null,
            params,
            false,
            StringLambdaCallback(onSuccess),
            VolleyErrorLambdaSink(onError),
            NetworkResponseCallback(getHeaders)
        )
    }

    override fun fetchMissionDetails(
        missionId: String,
        onSuccess: (dto: MissionDetailsDto?) -> Unit
    ) {
        // There is no error lambda, and the dto handed to onSuccess may be null.
        SportsbookApi<MissionDetailsDto>().getMissionDetails(
            missionId,
            MissionDetailsCallback(onSuccess),
            NoOpVolleyErrorListener()
        )
    }

    override fun fetchMissions(
        onSuccess: (dto: List<MissionModel>) -> Unit,
        onError: (VolleyError) -> Unit
    ) {
        // The request is typed MissionsFragmentDto while onSuccess takes List<MissionModel>;
        // InProgressMissionsCallback extracts the missions.
        SportsbookApi<MissionsFragmentDto>().getActiveMissions(
            InProgressMissionsCallback(onSuccess),
            MissionsErrorCallback(onError)
        )
    }

    override fun fetchMissionsFragment(onSuccess: (dto: MissionsFragmentDto?) -> Unit) {
        // Like fetchMissionDetails, this has no error lambda, so a failure leaves onSuccess
        // uncalled.
        SportsbookApi<MissionsFragmentDto>().getMissionsIndex(
            MissionsFragmentCallback(onSuccess),
            NoOpVolleyErrorHandler()
        )
    }

    /**
     * Not part of RemoteApi. It pairs the Android id with playerId and calls registerIncomeAccess,
     * whereas fetchWithFallback sends the Android id alone to installIncomeAccess.
     */
    fun requestIncomeAccessForPlayer(playerId: String, onSuccess: () -> Unit, onError: () -> Unit) {
        SportsbookApi<String>().registerIncomeAccess(
            IncomeAccessOptions(AppUtils.getAndroidId(), playerId),
            StringResponseRunnableCallback(onSuccess),
            VolleyErrorRunnableCallback(onError)
        )
    }

    /**
     * Ignores the response content entirely and runs the action once for each response it is
     * given. Used by fetchSportsByIds.
     */
    private class ActionCallback(private val action: () -> Unit) :
        SuccessCallback<BaseResponse<Any>>() {
        override fun accept(response: BaseResponse<Any>) {
            action.invoke()
        }
    }

    /**
     * Accepts an error and does nothing with it.
     */
    private class EmptyErrorCallback : SuccessCallback<VolleyError>() {
        override fun accept(e: VolleyError) {}
    }

    /**
     * ErrorForwarder, ErrorReporter and ErrorNotifier all pass the error to the lambda unchanged.
     * Each is used by a single method: submitPanicButton, fetchLeagueIdForSport and fetchEvent
     * respectively.
     */
    private class ErrorForwarder(private val onError: (VolleyError) -> Unit) :
        SuccessCallback<VolleyError>() {
        override fun accept(error: VolleyError) {
            onError.invoke(error)
        }
    }

    private class ErrorReporter(private val onError: (VolleyError) -> Unit) :
        SuccessCallback<VolleyError>() {
        override fun accept(t: VolleyError) {
            onError.invoke(t)
        }
    }

    private class ErrorNotifier(private val onError: (VolleyError) -> Unit) :
        SuccessCallback<VolleyError>() {
        override fun accept(t: VolleyError) {
            onError.invoke(t)
        }
    }

    /**
     * Unwraps the BaseResponse and passes its data to onSuccess, with no null check here.
     */
    private class SelfExclusionCallback(private val onSuccess: (SelfExclusionHolderDto) -> Unit) :
        SuccessCallback<BaseResponse<SelfExclusionHolderDto>>() {
        override fun accept(t: BaseResponse<SelfExclusionHolderDto>) {
            onSuccess.invoke(t.getData())
        }
    }

    /**
     * accept allows a null response. In that case the safe call yields null and onSuccess receives
     * null, and otherwise it receives the wrapped data.
     */
    private class AmityTokenCallback(private val onSuccess: (AmityTokenDto?) -> Unit) :
        SuccessCallback<BaseResponse<AmityTokenDto>>() {
        override fun accept(response: BaseResponse<AmityTokenDto>?) {
            onSuccess.invoke(response?.getData())
        }
    }
}
