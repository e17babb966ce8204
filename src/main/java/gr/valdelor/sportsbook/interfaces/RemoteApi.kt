/*
 * Declares the app's network operations as asynchronous calls that hand their results to
 * caller-supplied callbacks instead of returning values. Most methods pair a typed success
 * callback with an error callback that receives a Volley error. A few take only a success
 * callback, and several success types are nullable, so callers must check for null there. Two
 * limit methods declare default periods, and every implementation inherits these defaults, because
 * Kotlin overrides cannot redeclare them.
 */
package gr.valdelor.sportsbook.interfaces

import com.android.volley.VolleyError

import common.models.ChatOptionsDto
import common.models.GenericBooleanDto
import common.models.PanicButtonProductRequestDto
import common.models.UnifiedOffersHolderDto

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

interface RemoteApi {
    fun fetchMissions(onSuccess: (List<MissionModel>) -> Unit, onError: (VolleyError) -> Unit)
    fun fetchSportsTree(sportId: String, force: Boolean, successCallback: (List<SportsTreeDto>) -> Unit, errorCallback: (VolleyError) -> Unit)
    /**
     * The token callback receives a nullable value, so the caller must handle a missing token.
     */
    fun fetchAmityToken(successCallback: (AmityTokenDto?) -> Unit, errorCallback: (VolleyError) -> Unit)
    /**
     * Unlike most methods here, the error callback accepts a nullable VolleyError, so error
     * handlers cannot assume an error object is present.
     */
    fun fetchBetAdOffer(sportId: String, successCallback: (BetAdUnifiedOfferDto?) -> Unit, errorCallback: (VolleyError?) -> Unit)
    /**
     * Has no result or error callback of its own, so any outcome reaches callers only through
     * callbacks that the two lambdas themselves capture.
     */
    fun fetchWithFallback(primaryRequest: () -> Unit, fallbackRequest: () -> Unit)
    /**
     * Takes only a success callback with a nullable result, so the signature gives callers no
     * error channel.
     */
    fun fetchMissionsFragment(successCallback: (MissionsFragmentDto?) -> Unit)
    fun fetchUnifiedOffers(successCallback: (UnifiedOffersHolderDto) -> Unit, errorCallback: (VolleyError) -> Unit)
    /**
     * Callers that omit period get 3. Changing the default here changes every call site that omits
     * it, in all implementations.
     */
    fun fetchDepositLimits(request: RequestLimitsContainerDto, period: Int = 3, successCallback: (ResponseLimitsContainerDto) -> Unit, errorCallback: (VolleyError) -> Unit)
    fun fetchEvent(maxLiveFilterHours: String, successCallback: (EventDto) -> Unit, errorCallback: (VolleyError) -> Unit)
    fun fetchSportsId(listId: String, competitionId: String?, successCallback: (SportsIdDto) -> Unit, errorCallback: (VolleyError) -> Unit)
    /**
     * Uses the same request and response types as fetchDepositLimits but has no default period, so
     * callers must always pass one.
     */
    fun fetchLimitsUpdate(request: RequestLimitsContainerDto, period: Int, successCallback: (ResponseLimitsContainerDto) -> Unit, errorCallback: (VolleyError) -> Unit)
    fun fetchJackpotAvailability(successCallback: (JackPotAvailabilityDto) -> Unit, errorCallback: (VolleyError) -> Unit)
    fun fetchHubContent(successCallback: (HubContentDto) -> Unit, errorCallback: (VolleyError) -> Unit)
    fun fetchBonusFlag(id: String, type: Int, value: String, successCallback: (GenericBooleanDto) -> Unit, errorCallback: (VolleyError) -> Unit)
    fun submitPanicButton(request: PanicButtonProductRequestDto, successCallback: (SelfExclusionUpdateDto) -> Unit, errorCallback: (VolleyError) -> Unit)
    fun fetchInstantGames(successCallback: (InstantGamesContentDto) -> Unit, errorCallback: (VolleyError) -> Unit)
    /**
     * Both callbacks are nullable, so callers may pass null to ignore either outcome, and
     * implementations must invoke them with safe calls.
     */
    fun fetchEventId(sportId: String, leagueId: String, query: String, needsToken: Boolean, successCallback: ((EventIdDto) -> Unit)?, errorCallback: ((VolleyError) -> Unit)?)
    fun fetchSpecialTeams(competitionId: String, sportId: String, needsToken: Boolean, successCallback: (SpecialCompetitionTeamHolderDto) -> Unit, errorCallback: (VolleyError) -> Unit)
    fun fetchLeagueId(listId: String, eventId: String, competitionId: String, needsToken: Boolean, successCallback: (LeagueIdDto) -> Unit, errorCallback: (VolleyError) -> Unit)
    fun fetchBetsharingUrl(selectionIds: ArrayList<String>, successCallback: (BetslipBetsharingUrlDto) -> Unit, errorCallback: (VolleyError) -> Unit)
    /**
     * Takes only a success callback, and its result may be null.
     */
    fun fetchSportCallerGames(listIdA: String, listIdB: String, successCallback: (SportCallerGamesDto?) -> Unit)
    fun fetchInstantGame(id: String, successCallback: (InstantGameContainerDto) -> Unit, errorCallback: (VolleyError) -> Unit)
    fun fetchLeagueIdByFlag(sportId: String, leagueId: String, needsToken: Boolean, successCallback: (LeagueIdDto) -> Unit, errorCallback: (VolleyError) -> Unit)
    /**
     * Delivers the body as a String and the raw Volley NetworkResponse through separate callbacks.
     * headers is nullable.
     */
    fun postRequest(url: String, headers: Map<String, String>?, successCallback: (String) -> Unit, errorCallback: (VolleyError) -> Unit, rawSuccessCallback: (com.android.volley.NetworkResponse) -> Unit)
    /**
     * Takes only a success callback, with a nullable result.
     */
    fun fetchMissionDetails(id: String, successCallback: (MissionDetailsDto?) -> Unit)
    /**
     * sportId, leagueId and regionId are nullable, while page and limit are required ints.
     */
    fun fetchLeagueIdWithLimits(sportId: String?, page: Int, needsToken: Boolean, leagueId: String?, regionId: String?, limit: Int, successCallback: (LeagueIdDto) -> Unit, errorCallback: (VolleyError) -> Unit)
    fun fetchSelfExclusion(successCallback: (SelfExclusionHolderDto) -> Unit, errorCallback: (VolleyError) -> Unit)
    fun fetchLeagueIdForSport(listId: String, competitionId: String, needsToken: Boolean, successCallback: (LeagueIdDto) -> Unit, errorCallback: (VolleyError) -> Unit)
    /**
     * The success result is nullable and must be null-checked.
     */
    fun fetchAmityUserBan(requestBody: String, successCallback: (AmityUserBanDto?) -> Unit, errorCallback: (VolleyError) -> Unit)
    fun fetchSpecialHot(competitionId: String, needsToken:Boolean, successCallback:(SpecialCompetitionHotDto) -> Unit, errorCallback:(VolleyError) -> Unit)
    /**
     * Callers that omit period get 1, unlike the default of 3 in fetchDepositLimits. It takes the
     * same request container type.
     */
    fun fetchTimeLossLimits(jackpotLimits: RequestLimitsContainerDto, period:Int = 1, successCallback: (ResponseLimitsContainerDto) -> Unit, errorCallback: (VolleyError) -> Unit)
    fun fetchSpecialPlayer(competitionId: String, playerId: String, needsToken: Boolean, successCallback: (SpecialCompetitionDetailedTeamPlayerDto) -> Unit, errorCallback: (VolleyError) -> Unit)
    /**
     * The success callback takes no arguments, so it signals completion only.
     */
    fun fetchLiveLeagues(options: LiveLeaguesOptions, successCallback: () -> Unit, errorCallback: (VolleyError) -> Unit)
    /**
     * url is nullable, and the response arrives as an unparsed String.
     */
    fun fetchStringResponse(url: String?, successCallback: (String) -> Unit, errorCallback: (VolleyError) -> Unit)
    fun fetchSpecialOffers(competitionId: String, needsToken: String, isFullResponse: Boolean, successCallback: (SpecialCompetitionOffersHolderDto) -> Unit, errorCallback: (VolleyError) -> Unit)
    fun fetchLeagues(successCallback: (List<LeagueDescriptionDto>) -> Unit, errorCallback: (VolleyError) -> Unit)
    /**
     * Takes no error callback, and its success callback carries no data.
     */
    fun fetchSportsByIds(ids: List<String>, successCallback: () -> Unit)
    fun fetchChatOptions(successCallback: (ChatOptionsDto) -> Unit, errorCallback: (VolleyError) -> Unit)
}
