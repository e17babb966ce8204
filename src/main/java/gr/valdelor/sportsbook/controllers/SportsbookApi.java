/*
 * Builds and sends the sportsbook app's HTTP calls: each public method turns its arguments into a
 * URL under ApiUrls.getBaseUrl(), adds optional query parameters, an X-ResourceVersion header or a
 * JSON body where the endpoint needs one, and hands everything to one of the inherited send
 * helpers. Each call also passes a Gson TypeToken naming the DTO to parse, and reports back
 * through the caller's onSuccess and onError callbacks rather than by return value. Most methods
 * are independent and need no call order. Query values are mostly formatted straight into the
 * string; getLeagueUpcomingEvents builds its query with Uri.Builder instead.
 */
package gr.valdelor.sportsbook.controllers;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import common.constants.ApiUrls;
import common.helpers.AppUtils;
import common.helpers.SuccessCallback;
import common.models.BaseResponse;
import common.models.FooterDto;
import common.models.LiveChatDto;
import common.models.PanicButtonProductRequestDto;
import common.models.PushNotificationsForEventDto;
import common.models.SbTopBannersDto;
import common.models.SessionTimerDto;
import common.models.SessionTimerInfoDto;
import common.models.UnifiedOffersHolderDto;
import common.models.options.IncomeAccessOptions;
import common.models.options.PushNotificationOptions;
import common.network.TrackingRequestManager;

import gr.valdelor.sportsbook.helpers.serializers.GsonHelper;
import gr.valdelor.sportsbook.models.ActiveSubscriptionsDto;
import gr.valdelor.sportsbook.models.AmityTokenDto;
import gr.valdelor.sportsbook.models.AmityUserBanDto;
import gr.valdelor.sportsbook.models.BetOfDaysHolderDto;
import gr.valdelor.sportsbook.models.BetsDto;
import gr.valdelor.sportsbook.models.CashoutGuidelineDto;
import gr.valdelor.sportsbook.models.CashoutStatusDto;
import gr.valdelor.sportsbook.models.CasinoWebUrlDto;
import gr.valdelor.sportsbook.models.CountryFlagDto;
import gr.valdelor.sportsbook.models.DisclaimerDto;
import gr.valdelor.sportsbook.models.EventIdDto;
import gr.valdelor.sportsbook.models.FrontrunnerDto;
import gr.valdelor.sportsbook.models.HomeDto;
import gr.valdelor.sportsbook.models.JackPotAvailabilityDto;
import gr.valdelor.sportsbook.models.JackPotDto;
import gr.valdelor.sportsbook.models.JackPotPopupDto;
import gr.valdelor.sportsbook.models.JackPotSubmitResponseDto;
import gr.valdelor.sportsbook.models.LeagueIdDto;
import gr.valdelor.sportsbook.models.LiveLeagueDto;
import gr.valdelor.sportsbook.models.LiveStreamDto;
import gr.valdelor.sportsbook.models.MissionArrayHolderDto;
import gr.valdelor.sportsbook.models.MissionPollingDto;
import gr.valdelor.sportsbook.models.MissionSingleHolderDto;
import gr.valdelor.sportsbook.models.MultibetDto;
import gr.valdelor.sportsbook.models.MultibetRangesDto;
import gr.valdelor.sportsbook.models.OpCouponDto;
import gr.valdelor.sportsbook.models.RequestLimitsContainerDto;
import gr.valdelor.sportsbook.models.ResponseLimitsContainerDto;
import gr.valdelor.sportsbook.models.RoadToGloryInfoHolderDto;
import gr.valdelor.sportsbook.models.ScorecastOddsDto;
import gr.valdelor.sportsbook.models.SearchResultsDto;
import gr.valdelor.sportsbook.models.SelfExclusionHolderDto;
import gr.valdelor.sportsbook.models.SelfExclusionUpdateDto;
import gr.valdelor.sportsbook.models.SignalRBaseResponse;
import gr.valdelor.sportsbook.models.SportCallerGamesDto;
import gr.valdelor.sportsbook.models.SportDto;
import gr.valdelor.sportsbook.models.SportsIdDto;
import gr.valdelor.sportsbook.models.SportsTreeDto;
import gr.valdelor.sportsbook.models.SportsWithNotificationsDto;
import gr.valdelor.sportsbook.models.StatsDto;
import gr.valdelor.sportsbook.models.TopNotificationDto;
import gr.valdelor.sportsbook.models.VirtualsDto;
import gr.valdelor.sportsbook.models.betslip.BetslipDto;
import gr.valdelor.sportsbook.models.events.EventDto;
import gr.valdelor.sportsbook.models.events.HighlightEventsDto;
import gr.valdelor.sportsbook.models.events.LiveEventHolderDto;
import gr.valdelor.sportsbook.models.events.TopMarketsForEventDto;
import gr.valdelor.sportsbook.models.events.UpcomingEventsDto;
import gr.valdelor.sportsbook.models.hub.HubContentDto;
import gr.valdelor.sportsbook.models.instantgames.InstantGameContainerDto;
import gr.valdelor.sportsbook.models.instantgames.InstantGamesContentDto;
import gr.valdelor.sportsbook.models.missions.MissionDetailsDto;
import gr.valdelor.sportsbook.models.missions.MissionsFragmentDto;
import gr.valdelor.sportsbook.models.options.BetSlipOptions;
import gr.valdelor.sportsbook.models.options.JackpotSubmitOptions;
import gr.valdelor.sportsbook.models.options.LiveLeaguesOptions;
import gr.valdelor.sportsbook.models.options.MissionOptionsDto;
import gr.valdelor.sportsbook.models.specialCompetition.SpecialCompetitionDetailedTeamPlayerDto;
import gr.valdelor.sportsbook.models.specialCompetition.SpecialCompetitionHotDto;
import gr.valdelor.sportsbook.models.specialCompetition.SpecialCompetitionOffersHolderDto;
import gr.valdelor.sportsbook.models.specialCompetition.SpecialCompetitionTeamHolderDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method reports through BaseResponse<T>, but the response type actually parsed is the
 * runtime Type from that method's TypeToken, so the compiler does not tie T to it; a caller has to
 * create the controller with a T that matches the DTO the method asks for.
 */
public class SportsbookApi<T> extends AuthenticatedRequestController<T> {

    /**
     * @apiName Get home
     */
    public void getSportsHome(String cacheKey, int timeToCache, SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError){
        // The endpoint string is appended directly after the base URL with no separator added, so
        // any slash between them must come from the base URL.
        String path = String.format("%s%s", ApiUrls.getBaseUrl(), "api/sports/home");
        // Each TypeToken here is an anonymous subclass so that Gson can read the full generic type
        // at runtime. The caller's timeToCache and cacheKey go to fetchWithDefaults unchanged.
        fetchWithDefaults(path, Request.Method.GET, new TypeToken<HomeDto>(){}.getType(), null, null, false, timeToCache, cacheKey, onSuccess, onError);
    }

    /**
     * @apiName Get home
     */
    public void getSportsHomeForTab(String cacheKey, SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError){
        // Delegates with the cache time fixed at 2, so every tab request shares the home endpoint
        // and differs from getSportsHome only by this value and the key the caller supplies.
        getSportsHome(cacheKey, 2, onSuccess, onError);
    }

    /**
     * @apiName Get event
     */
    public void getEvent(String eventType, String eventId, String cacheKey, boolean isPublic, SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError){
        // eventType, eventId and cacheKey are joined with no separators between them, so any
        // slashes or query marks the endpoint needs must already be inside those arguments.
        String path = String.format("%s%s%s%s%s", ApiUrls.getBaseUrl(), "v3/api/event/", eventType, eventId, cacheKey);
        // isPublic is turned into the numeric argument 2 when true and 0 when false; the other
        // parameters follow the same pattern used by searchResults and getCountryFlag, which pass
        // 1 and 10 in that position.
        sendRequestDefault(path, Request.Method.GET, new TypeToken<EventIdDto>(){}.getType(), null, null, false, isPublic ? 2 : 0, false, true, onSuccess, onError);
    }

    /**
     * @apiName Get event from competition page markets
     */
    public void getSpecialCompetitionLeague(String sportId, String categoryId, boolean isPublic, SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError){
        // A new header map is built on every call, so one request's headers never reach another;
        // the same X-ResourceVersion value of 2 is repeated by most special-competition methods.
        Map<String,String> headers = new HashMap<>();
        headers.put("X-ResourceVersion","2");

        // Builds base + "api/specialcompetition/" + sportId + "/" + categoryId; for example
        // sportId "1" and categoryId "20" give ".../api/specialcompetition/1/20".
        String path = String.format("%s%s%s/%s", ApiUrls.getBaseUrl(), "api/specialcompetition/", sportId, categoryId);
        // The third argument is the shared "api/specialcompetition/" prefix rather than the full
        // path, so every special-competition request hands sendGet the same string there. isPublic
        // again becomes 2 or 0.
        sendGet(path, Request.Method.GET, "api/specialcompetition/", new TypeToken<LeagueIdDto>(){}.getType(), headers, null, isPublic ? 2 : 0, onSuccess, onError);
    }

    /**
     * @apiName Get Special Competition Teams
     */
    public void getSpecialCompetitionGroup(String sportId, String specialId, boolean isPublic, SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError){
        Map<String,String> headers = new HashMap<>();
        headers.put("X-ResourceVersion","2");

        // Adds a literal "group" segment: sportId "1" and specialId "7" give
        // ".../api/specialcompetition/1/group/7", and the response is parsed as LeagueIdDto like
        // the league call.
        String path = String.format("%s%s%s/group/%s", ApiUrls.getBaseUrl(), "api/specialcompetition/", sportId, specialId);
        sendGet(path, Request.Method.GET, "api/specialcompetition/", new TypeToken<LeagueIdDto>(){}.getType(), headers, null, isPublic ? 2 : 0, onSuccess, onError);
    }

    /**
     * @apiName Get Special Competition Team
     */
    public void getSpecialCompetitionTeam(String sportId, String specialId, boolean isPublic, SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError){
        Map<String,String> headers = new HashMap<>();
        headers.put("X-ResourceVersion","2");

        // Builds exactly the same URL shape as getSpecialCompetitionTeamPlayer and
        // getSpecialCompetitionOffers; the three differ only in the DTO type they parse and, for
        // offers, the missing header, so the caller chooses the method by the response it expects.
        String path = String.format("%s%s%s/%s", ApiUrls.getBaseUrl(), "api/specialcompetition/", sportId, specialId);
        sendGet(path, Request.Method.GET, "api/specialcompetition/", new TypeToken<SpecialCompetitionTeamHolderDto>(){}.getType(), headers, null, isPublic ? 2 : 0, onSuccess, onError);
    }

    /**
     * @apiName Get Special Competition Teams Player
     */
    public void getSpecialCompetitionTeamPlayer(String sportId, String specialId, boolean isPublic, SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError){
        Map<String,String> headers = new HashMap<>();
        headers.put("X-ResourceVersion","2");

        // Same sportId/specialId URL as the team call; only the TypeToken differs, so the server's
        // reply must match SpecialCompetitionDetailedTeamPlayerDto for this parse to work.
        String path = String.format("%s%s%s/%s", ApiUrls.getBaseUrl(), "api/specialcompetition/", sportId, specialId);
        sendGet(path, Request.Method.GET, "api/specialcompetition/", new TypeToken<SpecialCompetitionDetailedTeamPlayerDto>(){}.getType(), headers, null, isPublic ? 2 : 0, onSuccess, onError);
    }

    /**
     * @apiName Get Special Competition Offers
     */
    public void getSpecialCompetitionOffers(String sportId, String specialId, boolean isPublic, SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError){
        // Unlike the other special-competition calls this one passes null headers, so no
        // X-ResourceVersion is sent.
        String path = String.format("%s%s%s/%s", ApiUrls.getBaseUrl(), "api/specialcompetition/", sportId, specialId);
        sendGet(path, Request.Method.GET, "api/specialcompetition/", new TypeToken<SpecialCompetitionOffersHolderDto>(){}.getType(), null, null, isPublic ? 2 : 0, onSuccess, onError);
    }

    /**
     * @apiName Get Special Competition Sections
     */
    public void getSpecialCompetitionSections(String sportId, boolean isPublic, SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError){
        Map<String,String> headers = new HashMap<>();
        headers.put("X-ResourceVersion","2");

        // "sections" is a fixed last segment, giving
        // ".../api/specialcompetition/{sportId}/sections", and the reply is parsed as a plain List
        // of SportsTreeDto. The string passed to sendGet is "sections" rather than the shared
        // prefix.
        String path = String.format("%s%s%s/%s", ApiUrls.getBaseUrl(), "api/specialcompetition/", sportId, "sections");
        sendGet(path, Request.Method.GET, "sections", new TypeToken<List<SportsTreeDto>>(){}.getType(), headers, null, isPublic ? 2 : 0, onSuccess, onError);
    }

    /**
     * @apiName Get Hot Bets
     */
    public void getSpecialCompetitionHot(String sportId, boolean isPublic, SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError){
        Map<String,String> headers = new HashMap<>();
        headers.put("X-ResourceVersion","2");

        // Only sportId follows the prefix here, so the URL ends at
        // ".../api/specialcompetition/{sportId}" with no second segment.
        String path = String.format("%s%s%s", ApiUrls.getBaseUrl(), "api/specialcompetition/", sportId);
        sendGet(path, Request.Method.GET, "api/specialcompetition/", new TypeToken<SpecialCompetitionHotDto>(){}.getType(), headers, null, isPublic ? 2 : 0, onSuccess, onError);
    }

    /**
     * @apiName Get Matches
     */
    public void getLiveEvent(String eventId, SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError){
        // The live event URL is base + "v3/api/live/event/" + eventId, with no header and null
        // body.
        String path = String.format("%s%s%s", ApiUrls.getBaseUrl(), "v3/api/live/event/", eventId);
        sendSimple(path, Request.Method.GET, new TypeToken<LiveEventHolderDto>(){}.getType(), null, null, false, onSuccess, onError);
    }

    /**
     * @apiName Get all live sports
     */
    public void getLiveSports(SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError){
        // The reply is parsed as a SignalRBaseResponse wrapping an ArrayList of SportDto; the
        // anonymous TypeToken keeps both generic levels for Gson.
        String path = String.format("%s%s", ApiUrls.getBaseUrl(), "v3/api/live/all");
        sendSimple(path, Request.Method.GET, new TypeToken<SignalRBaseResponse<ArrayList<SportDto>>>(){}.getType(), null, null, false, onSuccess, onError);
    }

    /**
     * @apiName Get Footer
     */
    public void getFooter(SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError, int betBoostTabID){
        // -1 means no tab: any other id becomes a query string, so 5 gives "?tabId=5" and -1 gives
        // "", leaving the bare footer URL.
        String tabQuery = betBoostTabID != -1 ? "?tabId=" + betBoostTabID : "";

        Map<String, String> customHeaders = new HashMap<>();
        customHeaders.put("X-ResourceVersion","2");
        // resolveSportsbookEndpoint is called twice, for the URL and for sendGet's third argument,
        // and both calls return the same string as long as the product name does not change
        // between them. The numeric argument is fixed at 20.
        sendGet(String.format("%s%s%s", ApiUrls.getBaseUrl(), resolveSportsbookEndpoint("api/footer"), tabQuery), Request.Method.GET, resolveSportsbookEndpoint("api/footer"), new TypeToken<FooterDto>(){}.getType(), customHeaders, null, 20L, onSuccess, onError);
    }

    public void getLeagueUpcomingEvents(String sport, int hours, boolean addNextHoursTabs, String latestId, int pageSize, String sortType, int timeToCache, SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError){
        // The sport code is placed as the last path segment, for example "FOOT" gives
        // ".../v3/api/league/upcoming/FOOT".
        String path = String.format("%s%s", ApiUrls.getBaseUrl(), String.format("v3/api/league/upcoming/%s", sport));
        // Uri.Builder encodes each appended query value, so unlike most methods here latestId and
        // sortType may hold characters that need escaping.
        Uri.Builder builder = Uri.parse(path).buildUpon();
        // -1 is the "omit" marker for hours and pageSize; any value above -1, including 0, is
        // sent.
        if(hours > -1) builder.appendQueryParameter("hours", Integer.toString(hours));
        // The flag is sent only when true, as "addNextHoursTabs=true"; false leaves it out of the
        // query entirely.
        if(addNextHoursTabs) builder.appendQueryParameter("addNextHoursTabs", Boolean.toString(addNextHoursTabs));
        if(AppUtils.isNonEmptyString(latestId))
            builder.appendQueryParameter("latestId", latestId);
        // With the football defaults the query becomes "?hours=24&latestId=...&pageSize=10",
        // latestId appearing only when non-empty.
        if(pageSize > -1) builder.appendQueryParameter("pageSize", Integer.toString(pageSize));
        if(AppUtils.isNonEmptyString(sortType)) builder.appendQueryParameter("sort", sortType);
        // sendNoMap takes no header or body arguments; the caller's timeToCache goes through
        // unchanged.
        sendNoMap(builder.toString(), Request.Method.GET, new TypeToken<LeagueIdDto>(){}.getType(), false, timeToCache, onSuccess, onError);
    }

    public void getFootballUpcomingEvents(String latestId, boolean addNextHoursTabs, SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError){
        // Passes hours 24, page size 10, no sort and false for the query flag, so addNextHoursTabs
        // is never appended from here; this method's own addNextHoursTabs only selects the cache
        // value, 3 when true and 0 when false.
        getLeagueUpcomingEvents("FOOT", 24, false, latestId, 10, null, addNextHoursTabs ? 3 : 0, onSuccess, onError);
    }

    /**
     * @apiName Get op coupon
     */
    public void getOpCoupon(String sport, String date, String latestId, boolean useCache, SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError){
        // Each non-empty value contributes a "key=value&" segment and pageSize=10 is always added,
        // so sport "FOOT", no date and latestId "42" give "sport=FOOT&pageSize=10&latestId=42&",
        // always ending with "&".
        String queryParams = String.format("%s%s%s%s", sport != null && !sport.equals("") ? String.format("sport=%s&", sport) : "",
                date != null && !date.equals("") ? String.format("date=%s&", date) : "",
                String.format("pageSize=%s&", Integer.toString(10)),
                latestId != null && !latestId.equals("") ? String.format("latestId=%s&", latestId) : "");
        // Because the pageSize segment is always present, queryParams is never empty and the
        // resulting query always begins with "?".
        String query = queryParams != null && !queryParams.equals("") ? String.format("?%s", queryParams) : "";
        String path = String.format("%s%s%s", ApiUrls.getBaseUrl(), "api/opcoupon", query);
        // useCache maps to 3L when true and 0L otherwise.
        sendGet(path, Request.Method.GET, "api/opcoupon", new TypeToken<OpCouponDto>(){}.getType(), null, null, useCache ? 3L : 0L, onSuccess, onError);
    }

    /**
     * @apiName Get frontrunners
     */
    public void getFrontrunners(String sport, String priceRange, String latestId, boolean useCache, SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError){
        // Same construction as getOpCoupon with priceRange in place of date; priceRange "1-5" and
        // no other filters give "priceRange=1-5&pageSize=10&". Values are inserted unencoded.
        String queryParams = String.format("%s%s%s%s", sport != null && !sport.equals("") ? String.format("sport=%s&", sport) : "",
                priceRange != null && !priceRange.equals("") ? String.format("priceRange=%s&", priceRange) : "",
                String.format("pageSize=%s&", Integer.toString(10)),
                latestId != null && !latestId.equals("") ? String.format("latestId=%s&", latestId) : "");
        String query = queryParams != null && !queryParams.equals("") ? String.format("?%s", queryParams) : "";
        // The endpoint keeps its trailing slash, so the query follows it directly, as in
        // ".../api/frontrunners/?pageSize=10&".
        String path = String.format("%s%s%s", ApiUrls.getBaseUrl(), "api/frontrunners/", query);
        sendGet(path, Request.Method.GET, "api/frontrunners/", new TypeToken<FrontrunnerDto>(){}.getType(), null, null, useCache ? 3L : 0L, onSuccess, onError);
    }

    /**
     * @apiName Get live leagues
     */
    public void getLiveLeagues(SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError){
        // Sends a GET with no headers or body and true as the boolean argument, which the other
        // user-specific calls such as settled bets and missions also pass.
        sendSimple(String.format("%s%s", ApiUrls.getBaseUrl(), "api/liveleagues/"), Request.Method.GET, new TypeToken<LiveLeagueDto>(){}.getType(), null, null, true, onSuccess, onError);
    }

    /**
     * @apiName Update live leagues
     */
    public void updateLiveLeagues(LiveLeaguesOptions options, SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError){
        // Serialized with a fresh default Gson, so the JSON field names follow LiveLeaguesOptions'
        // fields as Gson maps them.
        String body = new Gson().toJson(options);
        // The reply is parsed as a plain Object, so callers receive no typed fields from this
        // POST.
        sendSimple(String.format("%s%s", ApiUrls.getBaseUrl(), "api/liveleagues/"), Request.Method.POST, new TypeToken<Object>(){}.getType(), null, body, true, onSuccess, onError);
    }

    /**
     * @apiName Get betslip
     */
    public void getBetslipForBet(String betRef, SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError){
        // The single bet reference is wrapped in a one-element list because BetSlipOptions carries
        // a list of references.
        ArrayList<String> betrefs = new ArrayList<>();
        betrefs.add(betRef);
        BetSlipOptions betSlipOptions = new BetSlipOptions();
        betSlipOptions.setBetrefs(betrefs);
        // Speed-bet mode is forced on for every bet slip fetched this way.
        betSlipOptions.setSpeedBet(Boolean.TRUE);
        String path = String.format("%s%s", ApiUrls.getBaseUrl(), "api/betslip/");
        String body = new GsonBuilder().disableHtmlEscaping().create().toJson(betSlipOptions);
        // Sent as PUT, not GET, with the serialized options as the body.
        sendSimple(path, Request.Method.PUT, new TypeToken<BetslipDto>(){}.getType(), null, body, false, onSuccess, onError);
    }

    public void getSportById(String sportId, String cacheKey, SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError) {
        String path = String.format("%s%s%s", ApiUrls.getBaseUrl(), "v3/api/sports/", sportId);
        // sendTagged gets the caller's cacheKey; the sport id is appended to "v3/api/sports/" with
        // no separator added.
        sendTagged(path, Request.Method.GET, new TypeToken<SportsIdDto>(){}.getType(), null, null, false, cacheKey, onSuccess, onError);
    }

    /**
     * @apiName Get sports
     */
    public void getSports(String cacheKey, SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError){
        String path = String.format("%s%s", ApiUrls.getBaseUrl(), "api/sports/");
        // The whole sports tree is parsed as an ArrayList of SportsTreeDto and keyed by the
        // caller's cacheKey.
        sendTagged(path, Request.Method.GET, new TypeToken<ArrayList<SportsTreeDto>>(){}.getType(), null, null, false, cacheKey, onSuccess, onError);
    }

    /**
     * @apiName Get sports with highlight events
     */
    public void getHighlightEvents(SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError, boolean isLive) {
        // isLive picks between the two personalization endpoints, for example true gives
        // ".../api/personalization/live".
        String path = String.format("%s%s", ApiUrls.getBaseUrl(), getLivePersonalizationPath(isLive));
        sendSimple(path, Request.Method.GET, new TypeToken<HighlightEventsDto>(){}.getType(), null, null, false, onSuccess, onError);
    }

    private String getLivePersonalizationPath(boolean isLive) {
        // false selects the popular-live list rather than the user's own live list.
        return isLive ? "api/personalization/live" : "api/personalization/popularLive";
    }

    /**
     * @apiName Get stats for one player
     */
    public void getPlayerStats(String playerId, SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError) {
        // This endpoint is called with X-ResourceVersion 3 rather than the 2 used elsewhere.
        Map<String, String> customHeaders = new HashMap<>();
        customHeaders.put("X-ResourceVersion","3");
        String path = String.format("%s%s%s", ApiUrls.getBaseUrl(), "api/liveevent/getstatsplayer/", playerId);
        sendSimple(path, Request.Method.GET, new TypeToken<StatsDto>(){}.getType(), customHeaders, null, false, onSuccess, onError);
    }

    /**
     * @apiName Get search results
     */
    public void searchResults(String searchText, SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError){
        // The search text is appended after "q=" as is, so any URL encoding has to be done by the
        // caller.
        String path = String.format("%s%s%s", ApiUrls.getBaseUrl(), "api/search?q=", searchText);
        // Uses the same sendRequestDefault pattern as getEvent with the numeric argument fixed at
        // 1.
        sendRequestDefault(path, Request.Method.GET, new TypeToken<SearchResultsDto>(){}.getType(), null, null, false, 1, false, true, onSuccess, onError);
    }

    /**
     * @apiName Get live chat options
     */
    public void getLiveChat(SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError){
        String path = String.format("%s%s", ApiUrls.getBaseUrl(), "api/user/livechat");
        sendSimple(path, Request.Method.GET, new TypeToken<LiveChatDto>(){}.getType(), null, null, false, onSuccess, onError);
    }

    /**
     * @apiName Get jackpot popup
     */
    public void getJackpotPopup(SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError){
        String path = String.format("%s%s", ApiUrls.getBaseUrl(), "api/jackpot/popup");
        sendSimple(path, Request.Method.GET, new TypeToken<JackPotPopupDto>(){}.getType(), null, null, true, onSuccess, onError);
    }

    /**
     * @apiName Check country
     */
    public void checkCountry(String country, SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError){
        // The country code follows a slash, giving ".../api/countrychecker/{country}", and the
        // reply is parsed as a plain Object.
        String path = String.format("%s%s/%s", ApiUrls.getBaseUrl(), "api/countrychecker", country);
        sendSimple(path, Request.Method.GET, new TypeToken<Object>(){}.getType(), null, null, false, onSuccess, onError);
    }

    /**
     * @apiName Get jackpot
     */
    public void getJackpot(String country, SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError){
        // "api/jackpot/" already ends in a slash, so the country is appended directly.
        String path = String.format("%s%s%s", ApiUrls.getBaseUrl(), "api/jackpot/", country);
        sendSimple(path, Request.Method.GET, new TypeToken<JackPotDto>(){}.getType(), null, null, false, onSuccess, onError);
    }

    /**
     * @apiName Get jackpot availability
     */
    public void getJackpotAvailability(SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError){
        String path = String.format("%s%s", ApiUrls.getBaseUrl(), "api/jackpot/availability");
        // Passes an empty string where other sendGet calls pass their endpoint, and 300 as the
        // numeric argument.
        sendGet(path, Request.Method.GET, "", new TypeToken<JackPotAvailabilityDto>(){}.getType(), null, null, 300, onSuccess, onError);
    }

    /**
     * @apiName Submit jackpot
     */
    public void submitJackpot(JackpotSubmitOptions jackpotSubmitOptions, String api, SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError) {
        // The submission options are serialized with a default Gson into the POST body.
        String body = new Gson().toJson(jackpotSubmitOptions);
        // The api argument becomes the final path segment after "api/jackpot/submit/".
        String path = String.format("%s%s%s", ApiUrls.getBaseUrl(), "api/jackpot/submit/", api);
        sendSimple(path, Request.Method.POST, new TypeToken<JackPotSubmitResponseDto>(){}.getType(), null, body, true, onSuccess, onError);
    }

    /**
     * @apiName Get scorecast odds
     */
    public void getScorecastOdds(String competitors, String sportTheme, SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError){
        // competitors fills betref1 and sportTheme fills betref2, both inserted unencoded.
        String path = String.format("%s%s?betref1=%s&betref2=%s", ApiUrls.getBaseUrl(), "api/betslip/getscorecastodds", competitors, sportTheme);
        // sendCached gets an empty string as its third argument and false as its boolean.
        sendCached(path, Request.Method.GET, "", new TypeToken<ScorecastOddsDto>(){}.getType(), null, null, false, onSuccess, onError);
    }

    /**
     * @apiName Get unsettled bets
     */
    public boolean getUnsettledBets(boolean noAmount, Map<String,String> headers, SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError){
        String path = String.format("%s%s", ApiUrls.getBaseUrl(), "api/cashout/unsettledbets");
        // The query string is chosen by noAmount: "?noamount=true" is appended when noAmount is
        // false, and nothing when it is true.
        String url = String.format("%s%s", path, noAmount? "" : "?noamount=true");
        // Returns sendRequestDefault's boolean result directly to the caller. onSuccess is passed
        // straight through while onError is wrapped so cleanup runs before it.
        return sendRequestDefault(url, Request.Method.GET, new TypeToken<BetsDto>(){}.getType(), headers, null, true, 0L, false, false, onSuccess, new SuccessCallback<VolleyError>() {
            @Override
            public void accept(VolleyError volleyError) {
                // Reads the inherited request field at the moment the error arrives; when it is
                // non-null it is removed from the TrackingRequestManager singleton.
                if (request != null) {
                    TrackingRequestManager.getInstance().removeRequest(request);
                }

                // A null onError is allowed: the cleanup still runs and nothing further happens.
                if (onError != null) {
                    onError.accept(volleyError);
                }
            }
        });
    }

    /**
     * @apiName Get settled bets
     */
    public void getSettledBets(SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError){
        String path = String.format("%s%s", ApiUrls.getBaseUrl(), "api/cashout/settledbets");
        // Settled bets use the plain send helper with no cleanup wrapper, unlike the unsettled
        // call above.
        sendSimple(path, Request.Method.GET, new TypeToken<BetsDto>(){}.getType(), null, null, true, onSuccess, onError);
    }

    /**
     * @apiName Share bets
     */
    public void shareBetsWithFriends(List<String> betSlips, SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError){
        String path = String.format("%s%s", ApiUrls.getBaseUrl(), "api/betfriends/share");
        // The list of bet slip ids is serialized as a JSON array body.
        String body = new Gson().toJson(betSlips);
        // sendCached is used for this POST with the endpoint itself as the third argument.
        sendCached(path, Request.Method.POST, "api/betfriends/share", new TypeToken<Object>(){}.getType(), null, body, true, onSuccess, onError);
    }

    /**
     * @apiName Get multibet ranges
     */
    public void getMultibetRanges(SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError){
        String path = String.format("%s%s", ApiUrls.getBaseUrl(), "api/betforecast/getranges");
        // No headers, body or cache time beyond the 0 passed to sendNoMap.
        sendNoMap(path, Request.Method.GET, new TypeToken<MultibetRangesDto>(){}.getType(), false, 0, onSuccess, onError);
    }

    /**
     * @apiName Get multibet
     */
    public void getMultibetForecast(float stakeAmount, float minPrice, float maxPrice, SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError){
        // org.json stores the floats as doubles; put throws JSONException for a NaN or infinite
        // value.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("stakeamount", stakeAmount);
            jsonObject.put("winningsfrom", minPrice);
            jsonObject.put("winningsto", maxPrice);
        } catch (JSONException e) {
            // On a JSON failure the exception is logged and the method returns before sending, so
            // neither onSuccess nor onError is ever called and the caller gets no callback.
            AppUtils.logException(e);
            return;
        }
        String path = String.format("%s%s", ApiUrls.getBaseUrl(), "api/betforecast/");
        // The body is the JSONObject's string form, for example
        // {"stakeamount":10,"winningsfrom":2,"winningsto":5}.
        sendSimple(path, Request.Method.POST, new TypeToken<MultibetDto>(){}.getType(), null, jsonObject.toString(), false, onSuccess, onError);
    }

    /**
     * @apiName Change multibet bets
     */
    public void changeMultibetBets(String encodedPayloadPrediction, String encodedPayloadReplacement, SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError){
        JSONObject jsonObject = new JSONObject();
        try {
            // With org.json a null value removes the key, so a null payload is left out of the
            // body rather than sent as null.
            jsonObject.put("encodedPayloadPrediction", encodedPayloadPrediction);
            jsonObject.put("encodedPayloadReplacement", encodedPayloadReplacement);
        } catch (JSONException e) {
            AppUtils.logException(e);
            // As in getMultibetForecast, a failure returns silently with no callback.
            return;
        }
        String path = String.format("%s%s", ApiUrls.getBaseUrl(), "api/betforecast/changebets");
        // Both the forecast and this change call parse the reply as MultibetDto.
        sendSimple(path, Request.Method.POST, new TypeToken<MultibetDto>(){}.getType(), null, jsonObject.toString(), false, onSuccess, onError);
    }

    /**
     * @apiName Get reality check
     */
    public void getRealityCheck(SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError){
        String path = String.format("%s%s", ApiUrls.getBaseUrl(), "api/user/realityCheck");
        // Reality-check and session-timer calls share the same response DTO pairs: SessionTimerDto
        // for the check itself and SessionTimerInfoDto for the info endpoint.
        sendSimple(path, Request.Method.GET, new TypeToken<SessionTimerDto>(){}.getType(), null, null, true, onSuccess, onError);
    }

    /**
     * @apiName Get reality info
     */
    public void getRealityCheckInfo(SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError){
        String path = String.format("%s%s", ApiUrls.getBaseUrl(), "api/user/realityCheckInfo");
        // Each of these four user endpoints is a GET with no headers or body and true as the
        // boolean argument.
        sendSimple(path, Request.Method.GET, new TypeToken<SessionTimerInfoDto>(){}.getType(), null, null, true, onSuccess, onError);
    }

    /**
     * @apiName Get session timer
     */
    public void getSessionTimer(SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError){
        String path = String.format("%s%s", ApiUrls.getBaseUrl(), "api/user/sessiontimer");
        // Same response type as getRealityCheck, parsed from a different endpoint.
        sendSimple(path, Request.Method.GET, new TypeToken<SessionTimerDto>(){}.getType(), null, null, true, onSuccess, onError);
    }

    /**
     * @apiName Get session timer info
     */
    public void getSessionTimerInfo(SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError){
        String path = String.format("%s%s", ApiUrls.getBaseUrl(), "api/user/sessionTimerInfo");
        sendSimple(path, Request.Method.GET, new TypeToken<SessionTimerInfoDto>(){}.getType(), null, null, true, onSuccess, onError);
    }

    /**
     * @apiName Get user disclaimer
     */
    public void getLiveEventDisclaimer(SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError){
        String path = String.format("%s%s", ApiUrls.getBaseUrl(), "api/liveevent/disclaimer/");
        // Empty third argument and 100 as the numeric argument, the same pair getCashoutGuideline
        // uses.
        sendGet(path, Request.Method.GET, "", new TypeToken<DisclaimerDto>(){}.getType(), null, null, 100, onSuccess, onError);
    }

    /**
     * @apiName Get countries with flags
     */
    public void getCountryFlag(String sport, String competition, SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError) {
        // sport and competition form two path segments, for example
        // ".../api/configuration/flag/FOOT/12".
        String path = String.format("%s%s%s/%s", ApiUrls.getBaseUrl(), "api/configuration/flag/", sport, competition);
        // Uses sendRequestDefault with 10 in the numeric slot.
        sendRequestDefault(path, Request.Method.GET, new TypeToken<CountryFlagDto>(){}.getType(), null, null, false, 10, false, true, onSuccess, onError);
    }

    /**
     * @apiName Get panic button
     */
    public void getPanicButton(SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError) {
        String path = String.format("%s%s", ApiUrls.getBaseUrl(), "api/panicbutton");
        // The panic button state is parsed as SelfExclusionHolderDto.
        sendSimple(path, Request.Method.GET, new TypeToken<SelfExclusionHolderDto>(){}.getType(), null, null, true, onSuccess, onError);
    }

    /**
     * @apiName Activate panic button
     */
    public void activatePanicButton(PanicButtonProductRequestDto dto, SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError) {
        // The product request is serialized with a default Gson into the activation body.
        String productRequestDtoJsonString = new Gson().toJson(dto);
        String path = String.format("%s%s", ApiUrls.getBaseUrl(), "api/panicbutton/activate");
        // The reply to activation is a SelfExclusionUpdateDto, a different type from the one read
        // by getPanicButton.
        sendSimple(path, Request.Method.POST, new TypeToken<SelfExclusionUpdateDto>(){}.getType(), null, productRequestDtoJsonString, true, onSuccess, onError);
    }

    /**
     * @apiName Get promo banners
     */
    public void getPromoBanners(String productName, SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError) {
        Map<String, String> headers = new HashMap<>();
        // Promo banners are requested with X-ResourceVersion 4.
        headers.put("X-ResourceVersion", "4");
        // The endpoint depends on productName: "sportsbook" keeps "api/promobannerconfig", any
        // other product gets the prefixed form; the same resolved string is passed as sendGet's
        // third argument.
        String path = String.format("%s%s", ApiUrls.getBaseUrl(), resolveProductEndpoint(productName, "api/promobannerconfig"));
        sendGet(path, Request.Method.GET, resolveProductEndpoint(productName, "api/promobannerconfig"),
                new TypeToken<SbTopBannersDto>(){}.getType(), headers, null, 15, onSuccess, onError);
    }

    /**
     * @apiName Hide mission
     */
    public void hideMission(int id, SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError) {
        // Hiding and opting in build the same body, a MissionOptionsDto holding only the id, and
        // differ only in the endpoint.
        Gson gson = new Gson();
        MissionOptionsDto missionOptionsDto = new MissionOptionsDto();
        missionOptionsDto.setId(id);
        String body = gson.toJson(missionOptionsDto);
        String path = String.format("%s%s", ApiUrls.getBaseUrl(), "api/missions/hidemission/");
        // The reply is the full mission list as MissionArrayHolderDto, not just the changed
        // mission.
        sendSimple(path, Request.Method.POST, new TypeToken<MissionArrayHolderDto>(){}.getType(), null, body, true, onSuccess, onError);
    }

    /**
     * @apiName Opt in to mission
     */
    public void optInMission(int id, SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError) {
        Gson gson = new Gson();
        MissionOptionsDto missionOptionsDto = new MissionOptionsDto();
        missionOptionsDto.setId(id);
        String body = gson.toJson(missionOptionsDto);
        String path = String.format("%s%s", ApiUrls.getBaseUrl(), "api/missions/optin/");
        // Same body and response type as hideMission, posted to the opt-in endpoint.
        sendSimple(path, Request.Method.POST, new TypeToken<MissionArrayHolderDto>(){}.getType(), null, body, true, onSuccess, onError);
    }

    /**
     * @apiName Get missions
     */
    public void getMissions(SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError) {
        String path = String.format("%s%s", ApiUrls.getBaseUrl(), "api/missions");
        // The original missions list uses the lower-case "api/missions" path and sends false as
        // the boolean argument.
        sendSimple(path, Request.Method.GET, new TypeToken<MissionArrayHolderDto>(){}.getType(), null, null, false, onSuccess, onError);
    }

    /**
     * @apiName get active missions
     */
    public void getActiveMissions(SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError) {
        // The v2 mission endpoints use a capitalised "Missions" segment and parse into
        // MissionsFragmentDto.
        String path = String.format("%s%s", ApiUrls.getBaseUrl(), "api/Missions/v2/active");
        sendSimple(path, Request.Method.GET, new TypeToken<MissionsFragmentDto>(){}.getType(), null, null, false, onSuccess, onError);
    }

    /**
     * @apiName Get mission
     */
    public void getMission(int missionId, SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError) {
        // The int id is formatted with %s, so 15 gives ".../api/missions/get/15".
        String path = String.format("%s%s%s", ApiUrls.getBaseUrl(), "api/missions/get/", missionId);
        sendSimple(path, Request.Method.GET, new TypeToken<MissionSingleHolderDto>(){}.getType(), null, null, true, onSuccess, onError);
    }

    public void setDepositLimits(RequestLimitsContainerDto requestLimitsContainerDto, SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError) {
        // The three limit setters share a request type and a response type; only the endpoint
        // chooses which limit is changed.
        String dto = new Gson().toJson(requestLimitsContainerDto);
        String path = String.format("%s%s", ApiUrls.getBaseUrl(), "api/greekcustomerlimits/depositlimits");
        sendSimple(path, Request.Method.POST, new TypeToken<ResponseLimitsContainerDto>(){}.getType(), null, dto, true, onSuccess, onError);
    }
    public void setTimeLossLimits(RequestLimitsContainerDto requestLimitsContainerDto, SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError) {
        String dto = new Gson().toJson(requestLimitsContainerDto);
        String path = String.format("%s%s", ApiUrls.getBaseUrl(), "api/greekcustomerlimits/timelosslimits");
        // Time-loss limits use the same container as the deposit and loss calls.
        sendSimple(path, Request.Method.POST, new TypeToken<ResponseLimitsContainerDto>(){}.getType(), null, dto, true, onSuccess, onError);
    }
    public void setLossLimits(RequestLimitsContainerDto requestLimitsContainerDto, SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError) {
        String dto = new Gson().toJson(requestLimitsContainerDto);
        String path = String.format("%s%s", ApiUrls.getBaseUrl(), "api/greekcustomerlimits/losslimits");
        // Loss limits are posted the same way with the same response DTO.
        sendSimple(path, Request.Method.POST, new TypeToken<ResponseLimitsContainerDto>(){}.getType(), null, dto, true, onSuccess, onError);
    }

    public void getUnifiedOffers(SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError) {
        String path = String.format("%s%s", ApiUrls.getBaseUrl(), "api/unifiedoffers");
        // A header map is created only to carry X-ResourceVersion 2 for this call.
        Map<String,String> headers = new HashMap<>();

        headers.put("X-ResourceVersion","2");
        sendSimple(path, Request.Method.GET, new TypeToken<UnifiedOffersHolderDto>(){}.getType(), headers, null, false,onSuccess,onError);
    }

    /**
     * @apiName Poll mission status
     */
    public void pollMissionStatus(ArrayList<String> betIds, int missionId, SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError) {
        Gson gson = new Gson();
        MissionOptionsDto missionOptionsDto = new MissionOptionsDto();
        missionOptionsDto.setTries(missionId);
        // The bet ids are serialized as a JSON list inside MissionOptionsDto together with the
        // numeric value set just above.
        missionOptionsDto.setBetIds(betIds);
        String body = gson.toJson(missionOptionsDto);
        String path = String.format("%s%s", ApiUrls.getBaseUrl(), "api/missions/status/");
        // The status reply is parsed as MissionPollingDto.
        sendSimple(path, Request.Method.POST, new TypeToken<MissionPollingDto>(){}.getType(), null, body, true, onSuccess, onError);
    }

    /**
     * @apiName Get betOfDay
     */
    public void getBetOfDay(SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError) {
        Map<String, String> headers = new HashMap<>();
        // The bet-of-day endpoints are called with X-ResourceVersion "3.0.3".
        headers.put("X-ResourceVersion","3.0.3");
        // platformId is fixed at 4 in the query for both bet-of-day calls.
        String path = String.format("%s%s?platformId=%s", ApiUrls.getBaseUrl(), "v3/api/live/betofday", "4");
        // The reply is parsed as a SignalRBaseResponse wrapping BetOfDaysHolderDto.
        sendSimple(path, Request.Method.GET, new TypeToken<SignalRBaseResponse<BetOfDaysHolderDto>>(){}.getType(), headers, null, false, onSuccess, onError);
    }

    /**
     * @apiName Get specialCompetitionBetOfDay
     */
    public void getSpecialCompetitionBetOfDay(SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError) {
        Map<String, String> headers = new HashMap<>();
        headers.put("X-ResourceVersion","3.0.3");
        // Same header, platform id and response type as getBetOfDay, on the special-competition
        // path.
        String path = String.format("%s%s?platformId=%s", ApiUrls.getBaseUrl(), "v3/api/live/specialcompetition/betofday", "4");
        sendSimple(path, Request.Method.GET, new TypeToken<SignalRBaseResponse<BetOfDaysHolderDto>>(){}.getType(), headers, null, false, onSuccess, onError);
    }

    /**
     * @apiName Get getSportsWithNotifications
     */
    public void getSportsWithNotifications(SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError) {
        String path = String.format("%s%s", ApiUrls.getBaseUrl(), "api/pushnotifications/sports/");
        // Lists sports that carry push notifications, with true as the boolean argument.
        sendSimple(path, Request.Method.GET, new TypeToken<SportsWithNotificationsDto>(){}.getType(), null, null, true, onSuccess, onError);
    }

    /**
     * @apiName Get subscribeAllPushNotifications
     */
    public void subscribePushNotifications(PushNotificationOptions options, SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError) {
        // Each push-notification write serializes the same PushNotificationOptions type and parses
        // the reply as CashoutStatusDto; only the endpoint differs.
        String pushNotificationOptionsJsonString = new Gson().toJson(options);
        String path = String.format("%s%s", ApiUrls.getBaseUrl(), "api/pushnotifications/subscribe/");
        sendSimple(path, Request.Method.POST, new TypeToken<CashoutStatusDto>(){}.getType(), null, pushNotificationOptionsJsonString, true, onSuccess, onError);
    }

    /**
     * @apiName unsubscribePushNotifications
     */
    public void unsubscribePushNotifications(PushNotificationOptions options, SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError) {
        String pushNotificationOptionsJsonString = new Gson().toJson(options);
        // Unsubscribe mirrors subscribe with the same body and response type.
        String path = String.format("%s%s", ApiUrls.getBaseUrl(), "api/pushnotifications/unsubscribe/");
        sendSimple(path, Request.Method.POST, new TypeToken<CashoutStatusDto>(){}.getType(), null, pushNotificationOptionsJsonString, true, onSuccess, onError);
    }

    /**
     * @apiName registerPushNotifications
     */
    public void registerPushNotifications(PushNotificationOptions options, SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError) {
        String pushNotificationOptionsJsonString = new Gson().toJson(options);
        // Register posts the same options object to the register endpoint.
        String path = String.format("%s%s", ApiUrls.getBaseUrl(), "api/pushnotifications/register/");
        sendSimple(path, Request.Method.POST, new TypeToken<CashoutStatusDto>(){}.getType(), null, pushNotificationOptionsJsonString, true, onSuccess, onError);
    }

    /**
     * @apiName unregisterPushNotifications
     */
    public void unregisterPushNotifications(PushNotificationOptions options, SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError) {
        String pushNotificationOptionsJsonString = new Gson().toJson(options);
        // Unregister mirrors register.
        String path = String.format("%s%s", ApiUrls.getBaseUrl(), "api/pushnotifications/unregister/");
        sendSimple(path, Request.Method.POST, new TypeToken<CashoutStatusDto>(){}.getType(), null, pushNotificationOptionsJsonString, true, onSuccess, onError);
    }

    /**
     * @apiName getActiveSubscriptions
     */
    public void getActiveSubscriptions(String deviceId,int platformId,boolean isPublic,SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError) {
        // deviceId and the platform id fill did and p unencoded; isPublic is not used when
        // building the request.
        String queryParams = String.format("?did=%s&p=%s", deviceId, platformId);
        String path = String.format("%s%s%s", ApiUrls.getBaseUrl(), "api/pushnotifications/activesubscriptions", queryParams);
        sendSimple(path, Request.Method.GET, new TypeToken<ActiveSubscriptionsDto>(){}.getType(), null, null, true, onSuccess, onError);
    }

    /**
     * @apiName subscribeEventNotifications
     */
    public void subscribeEventNotifications(PushNotificationOptions options, SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError) {
        String pushNotificationOptionsJsonString = new Gson().toJson(options);
        // Event subscription uses the capitalised "SubscribeEvent" path segment.
        String path = String.format("%s%s", ApiUrls.getBaseUrl(), "api/pushnotifications/SubscribeEvent/");
        sendSimple(path, Request.Method.POST, new TypeToken<CashoutStatusDto>(){}.getType(), null, pushNotificationOptionsJsonString, true, onSuccess, onError);
    }

    /**
     * @apiName unsubscribeEventNotifications
     */
    public void unsubscribeEventNotifications(PushNotificationOptions options, SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError) {
        String pushNotificationOptionsJsonString = new Gson().toJson(options);
        // Event unsubscription uses "unsubscribeEvent" with a lower-case first letter.
        String path = String.format("%s%s", ApiUrls.getBaseUrl(), "api/pushnotifications/unsubscribeEvent/");
        sendSimple(path, Request.Method.POST, new TypeToken<CashoutStatusDto>(){}.getType(), null, pushNotificationOptionsJsonString, true, onSuccess, onError);
    }

    /**
     * @apiName get NotificationsForEvent
     */
    public void getNotificationsForEvent(PushNotificationOptions options, SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError) {
        String getNotificationsForEventOptionsString = new Gson().toJson(options);
        // The options are posted and the reply is read as an ArrayList of
        // PushNotificationsForEventDto.
        String path = String.format("%s%s", ApiUrls.getBaseUrl(), "api/pushnotifications/notificationsforevent/");
        sendSimple(path, Request.Method.POST, new TypeToken<ArrayList<PushNotificationsForEventDto>>(){}.getType(), null, getNotificationsForEventOptionsString, true, onSuccess, onError);
    }

    /**
     * @apiName get TopNotifications
     */
    public void getTopNotifications(SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError) {
        String path = String.format("%s%s", ApiUrls.getBaseUrl(), "api/content/topnotifications");
        // sendCached gets the endpoint itself as its third argument and false as its boolean.
        sendCached(path, Request.Method.GET, "api/content/topnotifications", new TypeToken<TopNotificationDto>(){}.getType(),null, null,  false, onSuccess, onError);
    }

    /**
     * @apiName registerIncomeAccess
     */
    public void registerIncomeAccess(IncomeAccessOptions options, SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError) {
        String path = String.format("%s%s", ApiUrls.getBaseUrl(), "api/incomeaccess/register/");
        // Serialized with the shared GsonHelper instance instead of a fresh default Gson, so
        // whatever settings that instance carries apply to these bodies.
        String requestString = GsonHelper.getInstance().toJson(options);
        // The reply type is BaseResponse<String>, nested inside the BaseResponse<T> given to the
        // callback.
        sendSimple(path, Request.Method.POST, new TypeToken<BaseResponse<String>>(){}.getType(), null, requestString, false, onSuccess, onError);
    }

    /**
     * @apiName installIncomeAccess
     */
    public void installIncomeAccess(IncomeAccessOptions options, SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError) {
        String path = String.format("%s%s", ApiUrls.getBaseUrl(), "api/incomeaccess/install/");
        String requestString = GsonHelper.getInstance().toJson(options);
        // Install uses the same serializer and response type as register.
        sendSimple(path, Request.Method.POST, new TypeToken<BaseResponse<String>>(){}.getType(), null, requestString, false, onSuccess, onError);
    }

    /**
     * @apiName getCasinoWebLink
     */
    public void getCasinoWebLink(String requestString, SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError){
        String path = String.format("%s%s", ApiUrls.getBaseUrl(), "api/games/WebCasinoLink");
        // The caller's string is wrapped in a CasinoWebUrlDto before serializing, and the reply is
        // parsed back into the same DTO class.
        CasinoWebUrlDto casinoWebUrlDto = new CasinoWebUrlDto(requestString);
        String jsonRequestString = new Gson().toJson(casinoWebUrlDto);
        sendSimple(path, Request.Method.POST, new TypeToken<CasinoWebUrlDto>(){}.getType(), null, jsonRequestString, false, onSuccess,onError);
    }

    /**
     * @apiName getCashoutStatus
     */
    public void getCashoutStatus(ArrayList<String> cashoutIds, SuccessCallback<BaseResponse<T>> onSuccess,
                                 SuccessCallback<VolleyError> onError){
        // The query starts as "?" and each id is appended with "&" between ids but not after the
        // last, so ["a","b"] gives "?a&b".
        String cashoutStatusOptions = "?";
        // A null or empty list leaves only "?", which is still appended to the path.
        if(cashoutIds!=null)
            for(int i=0;i<cashoutIds.size();i++){
                boolean isLast = i == cashoutIds.size() - 1;
                cashoutStatusOptions = cashoutStatusOptions.concat(String.format("%s%s", cashoutIds.get(i), isLast ? "" : "&"));
            }

        String path = String.format("%s%s%s", ApiUrls.getBaseUrl(), "api/cashout/status", cashoutStatusOptions);
        // Parsed as CashoutStatusDto with true as the boolean argument.
        sendSimple(path, Request.Method.GET, new TypeToken<CashoutStatusDto>(){}.getType(),null,null,true,onSuccess,onError);
    }

    /**
     * @apiName getCashoutGuideline
     */
    public void getCashoutGuideline(SuccessCallback<BaseResponse<T>> onSuccess,
                                    SuccessCallback<VolleyError> onError) {
        String path = String.format("%s%s", ApiUrls.getBaseUrl(), "api/cashout/guideline");
        // Same empty third argument and value 100 as the disclaimer call.
        sendGet(path, Request.Method.GET, "", new TypeToken<CashoutGuidelineDto>(){}.getType(), null, null, 100, onSuccess, onError);

    }

    /**
     * @apiName cashout
     */
    public void cashout(String cashoutRequest, SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError){
        String path = String.format("%s%s", ApiUrls.getBaseUrl(), "api/cashout");
        // cashoutRequest is sent as the body exactly as given, so the caller must pass an already
        // serialized JSON string; the call uses 0L and both flags false as in getUnsettledBets.
        sendRequestDefault(path, Request.Method.POST, new TypeToken<CashoutStatusDto>(){}.getType(), null, cashoutRequest,true,0L, false, false, onSuccess, onError);
    }

    /**
     * @apiName getSportCallerGames
     */
    public void getSportCallerGames(String sourceId, String gameType, SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError){
        // gameType and sourceId are joined with no separator, and a fixed "?sourceid=3" query is
        // always added.
        String path = String.format("%s%s%s%s%s", ApiUrls.getBaseUrl(), "api/sportcaller/games/", gameType, sourceId,"?sourceid=3");
        sendCached(path, Request.Method.GET, "api/sportcaller/games/", new TypeToken<SportCallerGamesDto>(){}.getType(), null, null, false, onSuccess, onError);
    }

    /**
     * @apiName getLiveStream
     */
    void getLiveStream(String gameId, String ip, SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError) {
        // The custom IP query is added only when ip is non-empty, so gameId "77" with no ip gives
        // ".../api/stream/getstream/77". This method is package-private.
        String path = String.format("%s%s%s%s", ApiUrls.getBaseUrl(), "api/stream/getstream/", gameId, AppUtils.isNonEmptyString(ip) ? String.format("?customIpAddress=%s", ip) : "");
        sendSimple(path, Request.Method.GET, new TypeToken<LiveStreamDto>(){}.getType(), null, null, false, onSuccess, onError);
    }

    /**
     * @apiName getMissionDetails
     */
    public void getMissionDetails(String missionId, SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError) {
        // The mission id is sent as the id query parameter, giving
        // ".../api/Missions/v2/Get?id={missionId}".
        String path = String.format("%s%s%s%s", ApiUrls.getBaseUrl(), "api/Missions/v2/Get", "?id=", missionId);
        sendSimple(path, Request.Method.GET, new TypeToken<MissionDetailsDto>(){}.getType(), null, null, false, onSuccess, onError);
    }

    /**
     * @apiName getMissionsIndex
     */
    public void getMissionsIndex(SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError) {
        String path = String.format("%s%s", ApiUrls.getBaseUrl(), "api/Missions/v2/Index");
        // The index uses the same response type as getActiveMissions.
        sendSimple(path, Request.Method.GET, new TypeToken<MissionsFragmentDto>(){}.getType(), null, null, false, onSuccess, onError);
    }

    /**
     * @apiName getLiveCalendar
     */
    public void getLiveCalendar(SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError){
        String path = String.format("%s%s",ApiUrls.getBaseUrl(),"api/livecalendar");
        // The calendar is parsed as an ArrayList of EventDto, using the endpoint as sendCached's
        // third argument.
        sendCached(path, Request.Method.GET, "api/livecalendar", new TypeToken<ArrayList<EventDto>>(){}.getType(), null, null, false, onSuccess, onError);
    }

    // Products other than sportsbook use the prefixed endpoint.
    private String resolveProductEndpoint(String productName, String endpoint) {
        // productName must be non-null since equals is called on it; any value other than
        // "sportsbook" goes through prefixCasino.
        if (productName.equals("sportsbook")) return endpoint;
        else return prefixCasino(endpoint);
    }

    private String resolveSportsbookEndpoint(String endpoint) {
        // Reads the app-wide product name at call time, so the result follows whatever AppUtils
        // reports then; a null would throw here.
        String product = AppUtils.getProductName();
        if (product.equals("sportsbook")) return endpoint;
        else return prefixCasino(endpoint);
    }

    /**
     * @apiName getJatekokHubContent
     */
    public void getHubContent(SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError) {
        String path = String.format("%s%s",ApiUrls.getBaseUrl(),"api/hub/");
        // The hub content is parsed as HubContentDto through sendCached with false as its boolean.
        sendCached(path, Request.Method.GET, "v3/api/event/", new TypeToken<HubContentDto>(){}.getType(), null, null, false, onSuccess, onError);
    }

    /**
     * @apiName getInstantGames
     */
    public void getInstantGames(SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError) {
        String path = String.format("%s%s", ApiUrls.getBaseUrl(), "v3/api/virtuals/games/");
        // Instant games list passes its own endpoint to sendGet and 5 as the numeric argument.
        sendGet(path, Request.Method.GET, "v3/api/virtuals/games/",
                new TypeToken<InstantGamesContentDto>(){}.getType(), null, null, 5, onSuccess, onError);
    }

    /**
     * @apiName getInstantGame
     */
    public void getInstantGame(String id, SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError) {
        // The id is followed by a fixed "?realMode=true" query, and the call passes true as its
        // boolean.
        String path = String.format("%s%s%s%s", ApiUrls.getBaseUrl(),"v3/api/virtuals/games/", id,"?realMode=true");
        sendSimple(path, Request.Method.GET, new TypeToken<InstantGameContainerDto>(){}.getType(), null, null, true, onSuccess, onError);
    }

    /**
     * @apiName fetchLeague
     */
    public void fetchLeague(String baseEndpoint, String eventName, boolean useCache, SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError){
        // baseEndpoint and eventName are concatenated with no separator, so baseEndpoint must end
        // with any slash needed.
        String path = String.format("%s%s%s", ApiUrls.getBaseUrl(), baseEndpoint, eventName);
        // useCache selects sendCached, with baseEndpoint as its third argument, otherwise
        // sendSimple; both parse LeagueIdDto.
        if(useCache)
            sendCached(path, Request.Method.GET, baseEndpoint, new TypeToken<LeagueIdDto>(){}.getType(), null, null, false, onSuccess, onError);
        else
            sendSimple(path, Request.Method.GET, new TypeToken<LeagueIdDto>(){}.getType(), null, null, false, onSuccess, onError);

    }

    /**
     * @apiName getEventTopMarkets
     */
    public void getEventTopMarkets(SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError,
                                   String eventId, String sportId) {
        // eventId and sportId fill the query unencoded.
        String path = String.format("%s%s?eventId=%s&sportId=%s", ApiUrls.getBaseUrl(), "api/personalization/EventTopMarkets", eventId, sportId);
        // Passes 0 as sendGet's numeric argument.
        sendGet(path, Request.Method.GET, "api/personalization/EventTopMarkets", new TypeToken<TopMarketsForEventDto>(){}.getType(), null, null, 0, onSuccess, onError);
    }

    /**
     * @apiName getUpcomingEvents
     */
    public void getUpcomingEvents(SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError,
                                  boolean isPreEventPersonalizationUpcomingUsed) {
        // The flag picks the personal pre-event list or the popular one, and the same path is
        // reused as sendGet's third argument.
        String path = String.format("%s%s", ApiUrls.getBaseUrl(),
                getPreEventPersonalizationPath(isPreEventPersonalizationUpcomingUsed));
        sendGet(path, Request.Method.GET, getPreEventPersonalizationPath(isPreEventPersonalizationUpcomingUsed),
                new TypeToken<UpcomingEventsDto>(){}.getType(), null, null, 0, onSuccess, onError);
    }

    private String getPreEventPersonalizationPath(boolean isPreEventPersonalizationUpcomingUsed) {
        // true selects "api/personalization/preevent", false
        // "api/personalization/popularpreevent".
        return isPreEventPersonalizationUpcomingUsed ? "api/personalization/preevent" :
                "api/personalization/popularpreevent";
    }

    /**
     * @apiName getVirtual
     */
    public void getVirtualEvent(String request, SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError) {
        // The request string is appended after "/event/", giving
        // ".../v3/api/virtuals/event/{request}".
        String path = String.format("%s%s%s%s", ApiUrls.getBaseUrl(), "v3/api/virtuals", "/event/", request);
        sendSimple(path, Request.Method.GET, new TypeToken<EventIdDto>(){}.getType(), null, null, false, onSuccess, onError);
    }

    /**
     * @apiName getVirtual
     */
    public void getVirtuals(String sportId, SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError) {
        // The sid query is added only for a non-empty sportId, so "3" gives "?sid=3" and null
        // gives the bare virtuals URL.
        String sportIdQueryParameter = AppUtils.isNonEmptyString(sportId) ? String.format("?sid=%s", sportId) : "";
        String virtualEventPath = String.format("%s%s%s", ApiUrls.getBaseUrl(), "v3/api/virtuals", sportIdQueryParameter);
        Map<String, String> customHeaders = new HashMap<>();
        // Virtuals are requested with X-ResourceVersion "3.0.5".
        customHeaders.put("X-ResourceVersion", "3.0.5");
        sendSimple(virtualEventPath, Request.Method.GET, new TypeToken<VirtualsDto>(){}.getType(), customHeaders, null, false, onSuccess, onError);
    }

    /**
     * @apiName roadToGloryInfo
     */
    public void getRoadToGloryInfo(SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError) {
        String path = String.format("%s%s", ApiUrls.getBaseUrl(), "api/rtg/info");
        // sendNoMap gets true and 0 here, while the multibet ranges call passes false and 0.
        sendNoMap(path, Request.Method.GET, new TypeToken<RoadToGloryInfoHolderDto>(){}.getType(), true, 0, onSuccess, onError);
    }

    /**
     * @apiName Get Amity token
     */
    public void getAmityToken(SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError) {
        String path = String.format("%s%s", ApiUrls.getBaseUrl(), "api/amity/token/");
        // Both Amity calls use sendCached with their endpoint as the third argument and true as
        // the boolean.
        sendCached(path, Request.Method.GET, "api/amity/token/", new TypeToken<AmityTokenDto>(){}.getType(), null, null, true, onSuccess, onError);
    }

    /**
     * @apiName Get Amity user ban status
     */
    public void getAmityUserBanStatus(String token, SuccessCallback<BaseResponse<T>> onSuccess, SuccessCallback<VolleyError> onError) {
        // The token is placed unencoded in the query string as token=.
        String path = String.format("%s%s?token=%s", ApiUrls.getBaseUrl(), "api/amity/getUserBanStatus", token);
        sendCached(path, Request.Method.GET, "api/amity/getUserBanStatus", new TypeToken<AmityUserBanDto>(){}.getType(), null, null, true, onSuccess, onError);
    }

}
