/*
 * Builds and dispatches the casino, reality-check and panic-button HTTP calls, one public method
 * per endpoint. Each method forms a URL from ApiUrls.getBaseUrl() plus a path (mostly passed
 * through prefixCasino), captures the Gson target type with an anonymous TypeToken, sometimes adds
 * an X-ResourceVersion header, and hands all of it to an inherited sender (sendSimple,
 * sendRequestDefault or sendRequest) along with the caller's success and error callbacks. The
 * methods share no mutable state, only the static header constants, so they can be called in any
 * order. Every method returns void, so results reach the caller only through the callbacks.
 */
package casino.controllers;

import casino.models.CasinoHubContentDto;
import casino.models.CasinoInBrowserDto;
import casino.models.CasinoSearchProvidersAndGamesDto;
import casino.models.CasinoSearchResponseDto;
import casino.models.CasinoSummaryDto;
import casino.models.CasinoTabContainerDto;
import casino.models.CasinoTournamentDto;
import casino.models.CasinoTournamentHolderDto;
import casino.models.CasinoTournamentHomePageDto;
import casino.models.CasinoTournamentOptInResponseDto;
import casino.models.CasinoTournamentTimelineUpdateDto;
import casino.models.CasinoUnifiedTournamentAvailabilityDto;
import casino.models.CategoryDto;
import casino.models.GameDto;
import casino.models.OffersSectionDto;
import casino.models.RealityCheckPopupContentDto;
import casino.models.RealityCheckSettingsDto;
import casino.models.RealityCheckStatusDto;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import common.constants.ApiUrls;
import common.helpers.SessionManager;
import common.helpers.SuccessCallback;
import common.models.BaseResponse;
import common.models.FreeSpinsReminderDto;
import common.models.GenericGameParcel;
import common.models.PanicButtonProductRequestDto;
import common.models.RCActionTypeDto;
import common.models.TopNotificationDto;

import gr.valdelor.sportsbook.controllers.AuthenticatedRequestController;
import gr.valdelor.sportsbook.models.SelfExclusionUpdateDto;

import java.lang.reflect.Type;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;

/**
 * T is the payload type the callbacks see inside BaseResponse; each method picks its own decode
 * Type through a TypeToken, and that Type is not derived from T, so callers must instantiate the
 * class with a T that matches the endpoint they call.
 */
public class CasinoApiRequests<T> extends AuthenticatedRequestController<T> {

    /**
     * Header that selects the server-side resource version; the value constants below are the
     * versions used, and each endpoint sends at most one of them.
     */
    private static final String CASINO_API_VERSION_HEADER_KEY = "X-ResourceVersion";
    private static final String CASINO_API_VERSION_VALUE_4 = "4";
    private static final String CASINO_API_VERSION_VALUE_3 = "3";
    private static final String CASINO_API_VERSION_VALUE_2 = "2";
    private static final String CASINO_API_VERSION_VALUE_6 = "6";

    public void checkCountry(String countryId, SuccessCallback<BaseResponse<T>> success, SuccessCallback<VolleyError> error) {
        // countryId is appended as a final path segment with no encoding, e.g. base + prefixed
        // "api/countrychecker" + "/GR".
        final String url = String.format("%s%s/%s", ApiUrls.getBaseUrl(), prefixCasino("api/countrychecker"), countryId);

        // Decoding into plain Object leaves the response shape to Gson's generic tree types rather
        // than a DTO.
        final Type type = new TypeToken<Object>() {
        }.getType();
        // Uses sendSimple, which, unlike sendRequestDefault, takes no long or trailing boolean
        // arguments.
        sendSimple(url, Request.Method.GET, type, null, null, false, success, error);
    }

    public void getWebCasinoLink(SuccessCallback<BaseResponse<T>> success, SuccessCallback<VolleyError> error) {
        final String url = String.format("%s%s", ApiUrls.getBaseUrl(), prefixCasino("api/games/webcasinolink"));

        final Type type = new TypeToken<CasinoInBrowserDto>() {
        }.getType();
        sendSimple(url, Request.Method.GET, type, null, null, false, success, error);
    }

    public void getHub(SuccessCallback<BaseResponse<T>> success, SuccessCallback<VolleyError> error) {
        final String url = String.format("%s%s", ApiUrls.getBaseUrl(), prefixCasino("api/hub"));

        final Type type = new TypeToken<CasinoHubContentDto>() {
        }.getType();

        // Sent with no extra headers and no body; the remaining flag and 0L arguments are the same
        // defaults most GET calls here pass.
        sendRequestDefault(url, Request.Method.GET, type, null, null, false, 0L, false, false, success, error);
    }

    public void getTopNotifications(SuccessCallback<BaseResponse<T>> success, SuccessCallback<VolleyError> error) {
        final String url = String.format("%s%s", ApiUrls.getBaseUrl(), prefixCasino("api/content/topnotifications"));

        final Type type = new TypeToken<TopNotificationDto>() {
        }.getType();

        sendRequestDefault(url, Request.Method.GET, type, null, null, false, 0L, false, false, success, error);
    }

    public void getGameCategories(int partitionId, String vertical, SuccessCallback<BaseResponse<T>> success, SuccessCallback<VolleyError> error) {
        // Path is tabs/{partitionId}/categories/{vertical}, e.g. partitionId 3 and vertical
        // "slots" give ".../api/games/tabs/3/categories/slots".
        String url = String.format("%s%s/%s/%s/%s", ApiUrls.getBaseUrl(), prefixCasino("api/games/tabs"), partitionId, "categories", vertical);
        try {
            // Normalizing collapses "." and ".." path segments, so a vertical of "a/../b" ends the
            // URL with "categories/b".
            URI uri = new URI(url);
            url = uri.normalize().toString();
        } catch (URISyntaxException ignored) {
        }

        final Type type = new TypeToken<CategoryDto>() {
        }.getType();

        final HashMap<String, String> header = new HashMap<>();
        // Categories and tabs both request resource version 6.
        header.put(CASINO_API_VERSION_HEADER_KEY, CASINO_API_VERSION_VALUE_6);

        sendRequestDefault(url, Request.Method.GET, type, header, null, false, 0L, false, false, success, error);
    }

    public void getGame(String vertical, int partitionId, SuccessCallback<BaseResponse<T>> success, SuccessCallback<VolleyError> error) {
        // The vertical argument is placed in the gameCode query parameter and partitionId in
        // providerId, in that order.
        String url = String.format("%s%s?gameCode=%s&providerId=%s", ApiUrls.getBaseUrl(), prefixCasino("api/games"), vertical, partitionId);

        final Type type = new TypeToken<GameDto>() {
        }.getType();

        // Passes 2L where most calls pass 0L in the same argument position.
        sendRequestDefault(url, Request.Method.GET, type, null, null, false, 2L, false, false, success, error);
    }

    public void getOffersSliders(int sectionId, SuccessCallback<BaseResponse<T>> success, SuccessCallback<VolleyError> error) {
        String url = String.format("%s%s/%s", ApiUrls.getBaseUrl(), prefixCasino("api/unifiedoffers/sliders"), sectionId);

        final Type type = new TypeToken<OffersSectionDto>() {
        }.getType();

        final HashMap<String, String> header = new HashMap<>();
        header.put(CASINO_API_VERSION_HEADER_KEY, CASINO_API_VERSION_VALUE_2);

        // Requests version 2 and sets the last boolean to true, unlike the tab and category calls.
        sendRequestDefault(url, Request.Method.GET, type, header, null, false, 0L, false, true, success, error);
    }

    public void getCasinoTabs(int partitionId, SuccessCallback<BaseResponse<T>> success, SuccessCallback<VolleyError> error) {
        String url = String.format("%s%s/%s", ApiUrls.getBaseUrl(), prefixCasino("api/games/tabs"), partitionId);

        final Type type = new TypeToken<CasinoTabContainerDto>() {
        }.getType();

        final HashMap<String, String> header = new HashMap<>();
        header.put(CASINO_API_VERSION_HEADER_KEY, CASINO_API_VERSION_VALUE_6);

        sendRequestDefault(url, Request.Method.GET, type, header, null, false, 0L, false, false, success, error);
    }

    public void getFreeSpinsReminder(SuccessCallback<BaseResponse<T>> success, SuccessCallback<VolleyError> error) {
        String url = String.format("%s%s", ApiUrls.getBaseUrl(), prefixCasino("api/freespins/reminder"));

        final Type type = new TypeToken<FreeSpinsReminderDto>() {
        }.getType();

        final HashMap<String, String> header = new HashMap<>();
        header.put(CASINO_API_VERSION_HEADER_KEY, CASINO_API_VERSION_VALUE_4);

        // Calls sendRequest directly with the SessionManager singleton as the first argument,
        // which the other methods leave to sendSimple or sendRequestDefault.
        sendRequest(
                SessionManager.getInstance(),
                url,
                Request.Method.GET,
                type,
                header,
                null,
                true,
                1L,
                false,
                false,
                success,
                error
        );
    }

    public void getRealityCheckPopupContent(SuccessCallback<BaseResponse<T>> success, SuccessCallback<VolleyError> error) {
        // Reality-check paths are appended to the base URL without prefixCasino, so they do not
        // share the casino prefix.
        final String url = String.format("%s%s", ApiUrls.getBaseUrl(), "api/realitycheck/popupcontent");

        final Type type = new TypeToken<RealityCheckPopupContentDto>() {
        }.getType();
        sendRequestDefault(url, Request.Method.GET, type, null, null, false, 0L, false, true, success, error);
    }

    public void getRealityCheckSettings(SuccessCallback<BaseResponse<T>> success, SuccessCallback<VolleyError> error) {
        final String url = String.format("%s%s", ApiUrls.getBaseUrl(), "api/realitycheck/customer/settings");

        final Type type = new TypeToken<RealityCheckSettingsDto>() {
        }.getType();
        sendRequestDefault(url, Request.Method.GET, type, null, null, false, 0L, false, true, success, error);
    }

    public void getRealityCheckStatus(SuccessCallback<BaseResponse<T>> success, SuccessCallback<VolleyError> error) {
        final String url = String.format("%s%s", ApiUrls.getBaseUrl(), "api/realitycheck/customer/status");

        final Type type = new TypeToken<RealityCheckStatusDto>() {
        }.getType();
        sendRequestDefault(url, Request.Method.GET, type, null, null, false, 0L, false, true, success, error);
    }

    /**
     * duration is a long and is formatted in decimal into the query string together with gameCode
     * and providerId.
     */
    public void getSessionSummary(String gameCode, int providerId, long duration, SuccessCallback<BaseResponse<T>> success, SuccessCallback<VolleyError> error) {

        final HashMap<String, String> header = new HashMap<>();
        // The header map is built before the URL; order does not matter since neither depends on
        // the other.
        header.put(CASINO_API_VERSION_HEADER_KEY, CASINO_API_VERSION_VALUE_2);

        String url = String.format("%s%s?gameCode=%s&gameProviderId=%s&duration=%s", ApiUrls.getBaseUrl(),
                prefixCasino("api/games/SessionSummary"),
                gameCode,
                providerId,
                duration
        );

        final Type type = new TypeToken<CasinoSummaryDto>() {
        }.getType();
        // The sixth argument is true here, as in the other per-game and per-tournament calls,
        // while the lobby-wide GETs pass false.
        sendSimple(url, Request.Method.GET, type, header, null, true, success, error);
    }

    public void getTournamentAvailability(List<GenericGameParcel> games, SuccessCallback<BaseResponse<T>> success, SuccessCallback<VolleyError> error) {
        // Without games the URL has no query string at all; with games, each one adds a
        // pid/gid/tid triple.
        String url = String.format("%s%s", ApiUrls.getBaseUrl(), prefixCasino("api/UnifiedCasinoTournaments/Availability"));
        if (games != null && !games.isEmpty()) {
            for (int i = 0; i < games.size(); i++) {
                // The first triple opens the query with "?" and each later one is joined with "&",
                // so parameter names repeat once per game.
                url = i == 0 ? url.concat("?") : url.concat("&");
                GenericGameParcel game = games.get(i);
                // Example: games (pid 1, gid 10, tid -1) and (pid 2, gid 20, tid 5) yield
                // "?pid=1&gid=10&tid=&pid=2&gid=20&tid=5"; a tableId of -1 leaves tid empty but
                // still present.
                url = url.concat(
                        String.format(
                                "pid=%s&gid=%s&tid=%s",
                                game.getProviderId(),
                                game.getGameId(),
                                (game.getTableId() != -1) ? game.getTableId() : ""
                        )
                );
            }
        }

        // The anonymous TypeToken subclass keeps the List element type at runtime, which a plain
        // List.class could not express to Gson.
        final Type type = new TypeToken<List<CasinoUnifiedTournamentAvailabilityDto>>() {
        }.getType();

        final HashMap<String, String> header = new HashMap<>();
        header.put(CASINO_API_VERSION_HEADER_KEY, CASINO_API_VERSION_VALUE_2);

        sendRequestDefault(url, Request.Method.GET, type, header, null, true, 0L, false, false, success, error);
    }

    public void getTournamentDetails(String id, SuccessCallback<BaseResponse<T>> success, SuccessCallback<VolleyError> error) {
        // The tournament id goes into the query string unencoded.
        final String url = String.format("%s%s?id=%s", ApiUrls.getBaseUrl(), prefixCasino("api/UnifiedCasinoTournaments/Details"), id);

        final Type type = new TypeToken<CasinoTournamentHolderDto>() {
        }.getType();

        final HashMap<String, String> header = new HashMap<>();
        header.put(CASINO_API_VERSION_HEADER_KEY, CASINO_API_VERSION_VALUE_2);

        sendRequestDefault(url, Request.Method.GET, type, header, null, true, 0L, false, false, success, error);
    }

    public void getTournamentTimelineUpdate(SuccessCallback<BaseResponse<T>> success, SuccessCallback<VolleyError> error) {
        final String url = String.format("%s%s", ApiUrls.getBaseUrl(), prefixCasino("api/UnifiedCasinoTournaments/TimelineUpdate"));

        final Type type = new TypeToken<CasinoTournamentTimelineUpdateDto>() {
        }.getType();
        sendRequestDefault(url, Request.Method.GET, type, null, null, false, 0L, false, false, success, error);
    }

    public void getTournamentTimeline(SuccessCallback<BaseResponse<T>> success, SuccessCallback<VolleyError> error) {
        final String url = String.format("%s%s", ApiUrls.getBaseUrl(), prefixCasino("api/UnifiedCasinoTournaments/timeline"));

        final Type type = new TypeToken<CasinoTournamentHomePageDto>() {
        }.getType();

        final HashMap<String, String> header = new HashMap<>();
        // Only the timeline call requests version 3.
        header.put(CASINO_API_VERSION_HEADER_KEY, CASINO_API_VERSION_VALUE_3);

        sendRequestDefault(url, Request.Method.GET, type, header, null, false, 0L, false, false, success, error);
    }

    public void getTournamentLeague(String id, boolean includeLeaderboard, SuccessCallback<BaseResponse<T>> success, SuccessCallback<VolleyError> error) {
        // %b prints the boolean as "true" or "false", e.g. "?id=42&includeLeaderboard=true".
        final String url = String.format("%s%s?id=%s&includeLeaderboard=%b", ApiUrls.getBaseUrl(), prefixCasino("api/UnifiedCasinoTournaments/LeagueUpdate"), id, includeLeaderboard);

        final Type type = new TypeToken<CasinoTournamentDto>() {
        }.getType();

        // This map is empty, so no X-ResourceVersion header is sent for league updates.
        final HashMap<String, String> header = new HashMap<>();
        sendRequestDefault(url, Request.Method.GET, type, header, null, true, 0L, false, false, success, error);
    }

    public void optInTournament(String id, SuccessCallback<BaseResponse<T>> success, SuccessCallback<VolleyError> error) {
        // Opting in is a POST with no body; the id travels only in the query string.
        final String url = String.format("%s%s?id=%s", ApiUrls.getBaseUrl(), prefixCasino("api/UnifiedCasinoTournaments/OptIn"), id);

        final Type type = new TypeToken<CasinoTournamentOptInResponseDto>() {
        }.getType();

        sendSimple(url, Request.Method.POST, type, null, null, true, success, error);
    }

    public void getPresence(SuccessCallback<BaseResponse<T>> success, SuccessCallback<VolleyError> error) {
        final String url = String.format("%s%s", ApiUrls.getBaseUrl(), prefixCasino("api/presence"));

        // Decoded as Object, so the presence response has no typed DTO here.
        final Type type = new TypeToken<Object>() {
        }.getType();

        // POST with a null body, used as a presence signal rather than to fetch data.
        sendRequestDefault(url, Request.Method.POST, type, null, null, false, 0L, false, true, success, error);
    }

    public void searchGames(SuccessCallback<BaseResponse<T>> success, SuccessCallback<VolleyError> error, String name, List<String> providersIds) {
        // The search path is written out in full instead of going through prefixCasino.
        String url = String.format("%s%s", ApiUrls.getBaseUrl(), "casino/api/games/search");
        // Both name and providersIds must be non-null, since isEmpty is called on each; when both
        // are empty no query string is added.
        if (!name.isEmpty() || !providersIds.isEmpty())
            url = url.concat("?name=" + name);
        // Each provider id adds a repeated "providers" parameter, e.g. name "abc" with ["3","7"]
        // gives "?name=abc&providers=3&providers=7".
        for (String x : providersIds)
            url = url.concat("&providers=" + x);

        final Type type = new TypeToken<CasinoSearchResponseDto>() {
        }.getType();
        // Passes 1L in the long position, where the unfiltered search below passes 5L.
        sendRequestDefault(url, Request.Method.GET, type, null, null, false, 1L, false, true, success, error);
    }

    public void searchProvidersAndGames(SuccessCallback<BaseResponse<T>> success, SuccessCallback<VolleyError> error) {
        // Same endpoint as searchGames but with no query, decoded into the combined
        // providers-and-games DTO.
        final String url = String.format("%s%s", ApiUrls.getBaseUrl(), "casino/api/games/search");

        final Type type = new TypeToken<CasinoSearchProvidersAndGamesDto>() {
        }.getType();
        sendRequestDefault(url, Request.Method.GET, type, null, null, false, 5L, false, true, success, error);
    }

    public void sendRealityCheckAction(int actionType, SuccessCallback<BaseResponse<T>> success, SuccessCallback<VolleyError> error) {
        final String url = String.format("%s%s", ApiUrls.getBaseUrl(), "api/realitycheck/popupaction");
        // The action code is wrapped in a DTO so Gson produces the JSON object the POST body
        // carries.
        RCActionTypeDto popupAction = new RCActionTypeDto();
        popupAction.setPopupActionType(actionType);

        String requestPayload = new Gson().toJson(popupAction);

        final Type type = new TypeToken<RealityCheckStatusDto>() {
        }.getType();
        // The request body is the JSON string, and the response is decoded as the same status DTO
        // that getRealityCheckStatus returns.
        sendRequestDefault(url, Request.Method.POST, type, null, requestPayload, false, 0L, false, true, success, error);
    }

    public void activatePanicButton(PanicButtonProductRequestDto productRequestDto, SuccessCallback<BaseResponse<T>> success, SuccessCallback<VolleyError> error) {
        // The caller's DTO is serialized to JSON before the URL is built; the JSON becomes the
        // POST body.
        String requestPayload = new Gson().toJson(productRequestDto);
        final String url = String.format("%s%s", ApiUrls.getBaseUrl(), "api/panicbutton/activate");

        // The response is decoded as a self-exclusion update rather than as a panic-button type.
        final Type type = new TypeToken<SelfExclusionUpdateDto>() {
        }.getType();
        sendSimple(url, Request.Method.POST, type, null, requestPayload, true, success, error);
    }
}
