/*
 * Builds every betslip and match-combo request the app sends. Each public method forms a URL from
 * ApiUrls.getBaseUrl() plus an API path, serializes its options into a JSON body, and picks a
 * TypeToken for the response DTO. It then hands all of this to the inherited sendSimple or
 * sendWithBody, and the caller's success and error callbacks receive the result. Regular betslip
 * calls serialize with the shared GsonHelper and usually send resource version 3. Match-combo
 * calls build their own Gson, wrap state in MatchComboBetslipOptions and send version 2 or no
 * version header. No state is kept between calls, so the methods can be called in any order.
 */
package gr.valdelor.sportsbook.controllers;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import common.constants.ApiUrls;
import common.helpers.AppUtils;
import common.helpers.SessionManager;
import common.helpers.SuccessCallback;
import common.models.BaseResponse;

import gr.valdelor.sportsbook.helpers.serializers.GsonHelper;
import gr.valdelor.sportsbook.models.BetslipLoggedInDataDto;
import gr.valdelor.sportsbook.models.betslip.BetslipBetsharingUrlDto;
import gr.valdelor.sportsbook.models.betslip.BetslipBonusTokenDto;
import gr.valdelor.sportsbook.models.betslip.BetslipDto;
import gr.valdelor.sportsbook.models.betslip.BetslipLimitsDto;
import gr.valdelor.sportsbook.models.betslip.BetslipPlaceResponseDto;
import gr.valdelor.sportsbook.models.betslip.MatchComboBetslipDto;
import gr.valdelor.sportsbook.models.options.BetSlipOptions;
import gr.valdelor.sportsbook.models.options.BetSlipPlaceOptions;
import gr.valdelor.sportsbook.models.options.MatchComboBetslipOptions;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BetslipController<T> extends AuthenticatedRequestController<T> {

    /**
     * Passes true for serializeNull and false for isDebug to the parent constructor.
     */
    public BetslipController() {
        super(true, false);
    }

    /**
     * Appends a cache-busting query of the current time in milliseconds, so repeated calls to the
     * same endpoint get distinct URLs.
     */
    private String withTimestamp(String urlAddition) {
        return withTimestampAndUser(urlAddition, false);
    }

    /**
     * Always starts the query with "?__t=", so urlAddition must not already contain a query
     * string. For example, "api/betslip/place" becomes "api/betslip/place?__t=12345&username=bob"
     * when includeUser is set and the session user name is "bob". The user part is skipped when
     * the name is empty or null, and the name is inserted as is.
     */
    private String withTimestampAndUser(String urlAddition, boolean includeUser) {
        StringBuilder sb = new StringBuilder(String.format("%s?__t=%s", urlAddition, System.currentTimeMillis()));
        if (includeUser && AppUtils.isNonEmptyString(SessionManager.getInstance().getUser().getUserName()))
            sb.append(String.format("&username=%s", SessionManager.getInstance().getUser().getUserName()));
        return sb.toString();
    }

    /**
     * Returns a new mutable map on each call, so updateGenslip can add its own header without
     * affecting other requests.
     */
    private HashMap<String, String> versionHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("X-ResourceVersion", String.valueOf(3));
        return headers;
    }

    /**
     * Sends the event, market, selection, odd and current state as a PUT to the match-combo
     * endpoint with resource version 2. The response is read as a MatchComboBetslipDto.
     */
    public void getMatchComboOdds(String eventId, String marketId, String selectionId, double odd, String genslip, SuccessCallback<BaseResponse<T>> success, SuccessCallback<VolleyError> error) {
        String urlAddition = withTimestamp(String.format("%s%s", ApiUrls.getBaseUrl(), "api/matchcombo/"));
        MatchComboBetslipOptions options = new MatchComboBetslipOptions();
        options.setEvent(eventId);
        options.setMarket(marketId);
        options.setSelection(selectionId);
        options.setOdd(odd);
        options.setState(genslip);

        Map<String, String> customHeaders = new HashMap<>();
        customHeaders.put("X-ResourceVersion", "2");

        String data = new GsonBuilder().disableHtmlEscaping().create().toJson(options);

        Type type = new TypeToken<MatchComboBetslipDto>() {}.getType();
        sendSimple(urlAddition, Request.Method.PUT, type, customHeaders, data, false, success, error);
    }

    /**
     * Same PUT as getMatchComboOdds, but without market and odd, so only the fields set here reach
     * the JSON body.
     */
    public void getMatchComboSelection(String eventId, String selectionId, String genslip, SuccessCallback<BaseResponse<T>> success, SuccessCallback<VolleyError> error) {
        String urlAddition = withTimestamp(String.format("%s%s", ApiUrls.getBaseUrl(), "api/matchcombo/"));
        MatchComboBetslipOptions options = new MatchComboBetslipOptions();
        options.setEvent(eventId);
        options.setSelection(selectionId);
        options.setState(genslip);

        Map<String, String> customHeaders = new HashMap<>();
        customHeaders.put("X-ResourceVersion", "2");

        String data = new GsonBuilder().disableHtmlEscaping().create().toJson(options);

        Type type = new TypeToken<MatchComboBetslipDto>() {}.getType();
        sendSimple(urlAddition, Request.Method.PUT, type, customHeaders, data, false, success, error);
    }

    /**
     * Chooses "api/betslip/" when populating and "api/betslip/byselectionsids" otherwise. Both are
     * sent as a PUT with resource version 3.
     */
    public void getBetslip(boolean isPopulatingBetslip, BetSlipOptions betSlipOptions, SuccessCallback<BaseResponse<T>> success, SuccessCallback<VolleyError> error) {
        String url = isPopulatingBetslip ? "api/betslip/" : "api/betslip/byselectionsids";
        final String urlAddition = withTimestamp(String.format("%s%s", ApiUrls.getBaseUrl(), url));
        String data = GsonHelper.getInstance().toJson(betSlipOptions);
        Type type = new TypeToken<BetslipDto>() {}.getType();
        sendSimple(urlAddition, Request.Method.PUT, type, versionHeaders(), data, false, success, error);
    }

    /**
     * Posts only the hash, serialized by a default Gson with HTML escaping left on, unlike the
     * other match-combo bodies.
     */
    public void buildMatchCombo(String hash, SuccessCallback<BaseResponse<T>> success, SuccessCallback<VolleyError> error) {
        String urlAddition = withTimestamp(String.format("%s%s", ApiUrls.getBaseUrl(), "api/matchcombo/build"));
        MatchComboBetslipOptions options = new MatchComboBetslipOptions();
        options.setHash(hash);

        String data = new GsonBuilder().create().toJson(options);

        Type type = new TypeToken<MatchComboBetslipDto>() {}.getType();
        sendSimple(urlAddition, Request.Method.POST, type, null, data, false, success, error);
    }

    /**
     * This is the only betslip call that passes true as the sixth argument of sendSimple. It sends
     * no version header.
     */
    public void getBetslipLimits(BetSlipOptions betSlipOptions, SuccessCallback<BaseResponse<T>> success, SuccessCallback<VolleyError> error) {
        String urlAddition = withTimestamp(String.format("%s%s", ApiUrls.getBaseUrl(), "api/betslip/limits"));
        String data = GsonHelper.getInstance().toJson(betSlipOptions);
        Type type = new TypeToken<BetslipLimitsDto>() {}.getType();
        sendSimple(urlAddition, Request.Method.POST, type, null, data, true, success, error);
    }

    /**
     * Sends a GET with no body. The ids travel in the query string instead.
     */
    public void getBetsharingUrls(ArrayList<String> selectionIds, SuccessCallback<BaseResponse<T>> success, SuccessCallback<VolleyError> error) {
        String urlAddition = String.format("%s%s", ApiUrls.getBaseUrl(), "api/betslip/betsharingurls");
        String selectionIdsAddition = "";
        // Joins the ids with commas, adding a comma after every id except the last: ["a","b","c"]
        // gives "a,b,c", and an empty list gives "selectionIds=" with no value.
        for (int i = 0; i < selectionIds.size(); i++)
            selectionIdsAddition += String.format("%s%s", selectionIds.get(i), i < selectionIds.size() - 1 ? "," : "");

        Type type = new TypeToken<BetslipBetsharingUrlDto>() {}.getType();
        sendSimple(String.format("%s?selectionIds=%s", urlAddition, selectionIdsAddition), Request.Method.GET, type, null, null, false, success, error);
    }

    /**
     * A GET with no timestamp and no body. The response is parsed as a list of
     * BetslipBonusTokenDto rather than a single object.
     */
    public void getAvailableBonusTokens(SuccessCallback<BaseResponse<T>> success, SuccessCallback<VolleyError> error) {
        String urlAddition = String.format("%s%s", ApiUrls.getBaseUrl(), "api/betslip/availablebonustokens");
        Type type = new TypeToken<ArrayList<BetslipBonusTokenDto>>() {}.getType();
        sendSimple(urlAddition, Request.Method.GET, type, null, null, true, success, error);
    }

    /**
     * Same shape as getAvailableBonusTokens, but the result is parsed into a
     * BetslipLoggedInDataDto.
     */
    public void getLoggedInData(SuccessCallback<BaseResponse<T>> success, SuccessCallback<VolleyError> error) {
        String urlAddition = String.format("%s%s", ApiUrls.getBaseUrl(), "api/betslip/loggedindata");
        Type type = new TypeToken<BetslipLoggedInDataDto>() {}.getType();
        sendSimple(urlAddition, Request.Method.GET, type, null, null, true, success, error);
    }

    /**
     * The URL carries both timestamp and session user name. The request goes through sendWithBody
     * instead of sendSimple and sends no extra headers.
     */
    public void placeBet(BetSlipOptions betSlipOptions, SuccessCallback<BaseResponse<T>> success, SuccessCallback<VolleyError> error) {
        String urlAddition = withTimestampAndUser(String.format("%s%s", ApiUrls.getBaseUrl(), "api/betslip/place"), true);
        String data = GsonHelper.getInstance().toJson(betSlipOptions);
        Type type = new TypeToken<BetslipPlaceResponseDto>() {}.getType();
        sendWithBody(urlAddition, Request.Method.POST, type, data, true, false, success, error);
    }

    /**
     * Builds the match-combo place body from the stake and state. The fullbet id is added only
     * when couponId is non-null.
     */
    public void placeMatchComboBet(String genslip, BetSlipPlaceOptions options, Integer couponId, double amount, SuccessCallback<BaseResponse<T>> success, SuccessCallback<VolleyError> error) {
        String urlAddition = String.format("%s%s", ApiUrls.getBaseUrl(), "api/matchcombo/place");
        MatchComboBetslipOptions matchComboOptions = new MatchComboBetslipOptions();
        matchComboOptions.setAmount(amount);
        matchComboOptions.setState(genslip);
        if (couponId != null)
            matchComboOptions.setFullbetId(couponId);
        // The betslip options are serialized by GsonHelper into a string and stored as the client
        // state. The outer Gson then writes that JSON as an escaped string field inside the body.
        matchComboOptions.setClientState(GsonHelper.getInstance().toJson(options));

        String data = new GsonBuilder().disableHtmlEscaping().create().toJson(matchComboOptions);
        Type type = new TypeToken<BetslipPlaceResponseDto>() {}.getType();
        sendSimple(urlAddition, Request.Method.POST, type, null, data, false, success, error);
    }

    /**
     * Same URL rules and sending path as placeBet, aimed at the speed-bet endpoint.
     */
    public void placeSpeedBet(BetSlipOptions betSlipOptions, SuccessCallback<BaseResponse<T>> success, SuccessCallback<VolleyError> error) {
        String urlAddition = withTimestampAndUser(String.format("%s%s", ApiUrls.getBaseUrl(), "api/betslip/placespeedbet"), true);
        String data = GsonHelper.getInstance().toJson(betSlipOptions);
        Type type = new TypeToken<BetslipPlaceResponseDto>() {}.getType();
        sendWithBody(urlAddition, Request.Method.POST, type, data, true, false, success, error);
    }

    /**
     * Polls the outcome of a placed betslip. It posts the same options the caller used for placing
     * and reads the reply as a BetslipPlaceResponseDto, like placeBet.
     */
    public void pollBetStatus(BetSlipOptions betSlipOptions, SuccessCallback<BaseResponse<T>> success, SuccessCallback<VolleyError> error) {
        final String urlAddition = withTimestamp(String.format("%s%s", ApiUrls.getBaseUrl(), "api/betslip/pollstatus"));
        String data = GsonHelper.getInstance().toJson(betSlipOptions);
        Type type = new TypeToken<BetslipPlaceResponseDto>() {}.getType();
        sendSimple(urlAddition, Request.Method.POST, type, null, data, false, success, error);
    }

    /**
     * Builds the same body as placeMatchComboBet and also copies the unique id from options, then
     * posts it to the match-combo poll endpoint.
     */
    public void pollMatchComboStatus(String genslip, BetSlipPlaceOptions options, Integer couponId, double amount, SuccessCallback<BaseResponse<T>> success, SuccessCallback<VolleyError> error) {
        String urlAddition = String.format("%s%s", ApiUrls.getBaseUrl(), "api/matchcombo/pollstatus");
        MatchComboBetslipOptions matchComboOptions = new MatchComboBetslipOptions();
        matchComboOptions.setAmount(amount);
        matchComboOptions.setState(genslip);
        if (couponId != null)
            matchComboOptions.setFullbetId(couponId);
        matchComboOptions.setUniqueId(options.getUniqueId());
        matchComboOptions.setClientState(GsonHelper.getInstance().toJson(options));

        String data = new GsonBuilder().disableHtmlEscaping().create().toJson(matchComboOptions);
        Type type = new TypeToken<BetslipPlaceResponseDto>() {}.getType();
        sendSimple(urlAddition, Request.Method.POST, type, null, data, false, success, error);
    }

    /**
     * Sends the options as the body of a DELETE to "api/betslip/", with resource version 3, and
     * reads back the updated BetslipDto.
     */
    public void updateBetslip(BetSlipOptions betSlipOptions, SuccessCallback<BaseResponse<T>> success, SuccessCallback<VolleyError> error) {
        String urlAddition = withTimestamp(String.format("%s%s", ApiUrls.getBaseUrl(), "api/betslip/"));
        String data = GsonHelper.getInstance().toJson(betSlipOptions);
        Type type = new TypeToken<BetslipDto>() {}.getType();
        sendSimple(urlAddition, Request.Method.DELETE, type, versionHeaders(), data, false, success, error);
    }

    /**
     * Sends the event, selection id and state as a DELETE body to the match-combo endpoint. This
     * is the DELETE counterpart of the PUT in getMatchComboSelection.
     */
    public void updateMatchComboSelection(String eventId, String selectionId, String genslip, SuccessCallback<BaseResponse<T>> success, SuccessCallback<VolleyError> error) {
        String urlAddition = withTimestamp(String.format("%s%s", ApiUrls.getBaseUrl(), "api/matchcombo/"));
        MatchComboBetslipOptions options = new MatchComboBetslipOptions();
        options.setEvent(eventId);
        options.setSelectionId(selectionId);
        options.setState(genslip);

        String data = new GsonBuilder().disableHtmlEscaping().create().toJson(options);

        Type type = new TypeToken<MatchComboBetslipDto>() {}.getType();
        sendSimple(urlAddition, Request.Method.DELETE, type, null, data, false, success, error);
    }

    /**
     * Posts the options to the retain endpoint with resource version 3 and reads back a
     * BetslipDto.
     */
    public void retainBetslip(BetSlipOptions betSlipOptions, SuccessCallback<BaseResponse<T>> success, SuccessCallback<VolleyError> error) {
        String urlAddition = withTimestamp(String.format("%s%s", ApiUrls.getBaseUrl(), "api/betslip/retain"));
        String data = GsonHelper.getInstance().toJson(betSlipOptions);
        Type type = new TypeToken<BetslipDto>() {}.getType();
        sendSimple(urlAddition, Request.Method.POST, type, versionHeaders(), data, false, success, error);
    }

    /**
     * Sends only the stake and state as a PATCH. Other match-combo fields stay unset in the body.
     */
    public void updateMatchComboAmount(String genslip, double amount, SuccessCallback<BaseResponse<T>> success, SuccessCallback<VolleyError> error) {
        String urlAddition = withTimestamp(String.format("%s%s", ApiUrls.getBaseUrl(), "api/matchcombo/"));
        MatchComboBetslipOptions options = new MatchComboBetslipOptions();
        options.setAmount(amount);
        options.setState(genslip);

        String data = new GsonBuilder().disableHtmlEscaping().create().toJson(options);

        Type type = new TypeToken<MatchComboBetslipDto>() {}.getType();
        sendSimple(urlAddition, Request.Method.PATCH, type, null, data, false, success, error);
    }

    /**
     * A PATCH to the banker endpoint with version 3. The banker choice travels inside the caller's
     * options.
     */
    public void setBanker(BetSlipOptions betSlipOptions, SuccessCallback<BaseResponse<T>> success, SuccessCallback<VolleyError> error) {
        String urlAddition = withTimestamp(String.format("%s%s", ApiUrls.getBaseUrl(), "api/betslip/banker"));
        String data = GsonHelper.getInstance().toJson(betSlipOptions);
        Type type = new TypeToken<BetslipDto>() {}.getType();
        sendSimple(urlAddition, Request.Method.PATCH, type, versionHeaders(), data, false, success, error);
    }

    /**
     * Builds a fresh options object holding only the free-bet id and its checked flag, so no other
     * betslip data is sent with this post.
     */
    public void updateBonus(String bonusId, boolean isSelected, SuccessCallback<BaseResponse<T>> success, SuccessCallback<VolleyError> error) {
        String urlAddition = withTimestamp(String.format("%s%s", ApiUrls.getBaseUrl(), "api/betslip/updatebonus"));
        BetSlipOptions betSlipOptions = new BetSlipOptions();
        betSlipOptions.setFreebetId(bonusId);
        betSlipOptions.setChecked(isSelected);
        String data = GsonHelper.getInstance().toJson(betSlipOptions);
        Type type = new TypeToken<BetslipDto>() {}.getType();
        sendSimple(urlAddition, Request.Method.POST, type, null, data, false, success, error);
    }

    /**
     * Sends the options as a PATCH to "api/betslip/bets" with resource version 3.
     */
    public void submitBets(BetSlipOptions betSlipOptions, SuccessCallback<BaseResponse<T>> success, SuccessCallback<VolleyError> error) {
        final String urlAddition = withTimestamp(String.format("%s%s", ApiUrls.getBaseUrl(), "api/betslip/bets"));
        String data = GsonHelper.getInstance().toJson(betSlipOptions);
        Type type = new TypeToken<BetslipDto>() {}.getType();
        sendSimple(urlAddition, Request.Method.PATCH, type, versionHeaders(), data, false, success, error);
    }

    /**
     * Produces the same PATCH to "api/betslip/bets", with the same headers and body, as
     * submitBets.
     */
    public void resubmitBets(BetSlipOptions betSlipOptions, SuccessCallback<BaseResponse<T>> success, SuccessCallback<VolleyError> error) {
        String url = String.format("%s%s", ApiUrls.getBaseUrl(), "api/betslip/bets");
        final String urlAddition = withTimestamp(url);
        String data = GsonHelper.getInstance().toJson(betSlipOptions);
        Type type = new TypeToken<BetslipDto>() {}.getType();
        sendSimple(urlAddition, Request.Method.PATCH, type, versionHeaders(), data, false, success, error);
    }

    /**
     * Writes the genslip into the caller's options object, so the change stays visible to the
     * caller after the request.
     */
    public void updateGenslip(BetSlipOptions betSlipOptions, String genslip, SuccessCallback<BaseResponse<T>> success, SuccessCallback<VolleyError> error) {
        String urlAddition = withTimestamp(String.format("%s%s", ApiUrls.getBaseUrl(), "api/betslip/"));
        betSlipOptions.setGenslip(genslip);
        Map<String, String> params = versionHeaders();
        // Adds the genslip as an X-If-None-Match header next to the version header. A null genslip
        // is sent as the literal "genslip.null".
        params.put("X-If-None-Match", genslip == null ? "genslip.null" : genslip);
        String data = GsonHelper.getInstance().toJson(betSlipOptions);
        Type type = new TypeToken<BetslipDto>() {}.getType();
        sendSimple(urlAddition, Request.Method.POST, type, params, data, false, success, error);
    }

    /**
     * Posts a body holding only the state to the match-combo endpoint and reads back a
     * MatchComboBetslipDto.
     */
    public void updateMatchComboState(String genslip, SuccessCallback<BaseResponse<T>> success, SuccessCallback<VolleyError> error) {
        String urlAddition = withTimestamp(String.format("%s%s", ApiUrls.getBaseUrl(), "api/matchcombo/"));
        MatchComboBetslipOptions options = new MatchComboBetslipOptions();
        options.setState(genslip);

        String data = new GsonBuilder().disableHtmlEscaping().create().toJson(options);
        Type type = new TypeToken<MatchComboBetslipDto>() {}.getType();
        sendSimple(urlAddition, Request.Method.POST, type, null, data, false, success, error);
    }

}
