/*
 * Issues the account and user API calls. Each method joins ApiUrls' base URL with a path that
 * prefixForBrand turns into casino/... when the product is casino. It picks the Gson Type the
 * response data is parsed into, serializes any body with Gson, and hands everything to a
 * BaseController send helper. Those helpers build, tag and enqueue one request per controller
 * instance and later pass its first outcome to the success or error callback. Login alone wraps
 * the error callback, so failure bodies are decoded into separate locked, territory and message
 * callbacks.
 */
package common.controllers;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import common.constants.ApiUrls;
import common.helpers.SuccessCallback;
import common.interfaces.AuthService;
import common.models.BalanceSeamlessBonusArrayDto;
import common.models.BaseResponse;
import common.models.ChatOptionsDto;
import common.models.DelightedResponseDto;
import common.models.LiveChatDto;
import common.models.TerritoryDto;
import common.models.ThreatMetrixSessionDto;
import common.models.UserDto;
import common.models.options.CultureOptions;
import common.models.options.LoginOptions;
import common.models.options.PushNotificationOptions;
import common.models.options.ThreatMetrixOptions;
import common.models.sportsbook.SportsTreeDto;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AccountController<T> extends BaseController<T> {

    /**
     * Authenticated balance read: addSession is true, retry on timeout is on and there is no
     * cache. The given authService enqueues it, or the default listener when authService is null.
     */
    public void fetchBalance(AuthService authService, SuccessCallback<BaseResponse<T>> success,
                             SuccessCallback<VolleyError> error) {
        String url = String.format("%s%s", ApiUrls.getBaseUrl(), prefixForBrand("api/balance"));

        Map<String, String> headers = new HashMap<>();

        // The resource version header value differs per call: 3 here, 0 for login.
        headers.put("X-ResourceVersion", "3");

        Type type = new TypeToken<BalanceSeamlessBonusArrayDto>() {}.getType();

        sendRequest(authService, url, Request.Method.GET, type, headers, null,
                true, 0, false, true, success, error);
    }


    /**
     * Caches the chat options for 1 minute, since sendWithLong passes the age on to
     * setCacheMinutes.
     */
    public void fetchChatOptions(SuccessCallback<BaseResponse<T>> success, SuccessCallback<VolleyError> error) {
        String url = String.format("%s%s", ApiUrls.getBaseUrl(), prefixForBrand("api/user/chatoptions"));

        Type type = new TypeToken<ChatOptionsDto>() {}.getType();

        sendWithLong(url, Request.Method.GET, type, null, null, 1, success,
                error);
    }

    /**
     * Survey read without session or cache; the same DTO type is reused when the answers are
     * submitted below.
     */
    public void fetchDelightedSurvey(SuccessCallback<BaseResponse<T>> success,
                                     SuccessCallback<VolleyError> error) {
        String url = String.format("%s%s", ApiUrls.getBaseUrl(), prefixForBrand("api/CxCampaign/delighted"));

        Type type = new TypeToken<DelightedResponseDto>() {}.getType();

        sendSimple(url, Request.Method.GET, type, null, null, false, success, error);
    }

    public void fetchLiveChat(SuccessCallback<BaseResponse<T>> success, SuccessCallback<VolleyError> error) {
        String url = String.format("%s%s", ApiUrls.getBaseUrl(), prefixForBrand("api/user/livechat"));

        Type type = new TypeToken<LiveChatDto>() {}.getType();

        sendSimple(url, Request.Method.GET, type, null, null, false, success, error);
    }

    /**
     * Passes force true, so the sports tree is still requested after a maintenance, ban or update
     * screen has set the flag that blocks every other call in this class. It uses no session and
     * no timeout retry.
     */
    public void fetchSports(SuccessCallback<BaseResponse<T>> success, SuccessCallback<VolleyError> error) {
        String url = String.format("%s%s", ApiUrls.getBaseUrl(), prefixForBrand("api/sports"));

        Type type = new TypeToken<ArrayList<SportsTreeDto>>() {}.getType();

        sendRequestFull(null, url, Request.Method.GET, type, null, null,
                false, 0, false, false, null, success, error, true);
    }

    /**
     * Fetches a session id with addSession true and no timeout retry; the submit method further
     * down posts it back.
     */
    public void fetchThreatMetrixSessionId(AuthService authService, SuccessCallback<BaseResponse<T>> success, SuccessCallback<VolleyError> error) {
        String url = String.format("%s%s", ApiUrls.getBaseUrl(), prefixForBrand("api/threatmetrix/sessionid"));

        Type type = new TypeToken<ThreatMetrixSessionDto>() {}.getType();

        sendRequest(authService, url, Request.Method.GET, type, null, null, true,
                0, false, false, success, error);
    }

    /**
     * User and login type travel both as query parameters, encoded by Uri.Builder, and in the JSON
     * body; the password travels only in the body. Success goes straight to the caller, while
     * errors pass through handleLoginError, which decides which of the callbacks runs.
     */
    public void login(final Context context, String user, String pass, String loginType, String guid,
                      SuccessCallback<BaseResponse<T>> success, final SuccessCallback<String> errorCallback,
                      final Runnable lockedRunnable, final SuccessCallback<TerritoryDto> territoryChangedCallback,
                      final SuccessCallback<String> unprocessableRunnable, final Runnable territoryRunnable,
                      final SuccessCallback<String> errorMessagesCallback, final SuccessCallback<String> loginAttemptsCallback) {
        Uri uri = Uri.parse(String.format("%s%s", ApiUrls.getBaseUrl(), prefixForBrand("api/login")))
                .buildUpon()
                .appendQueryParameter("user", user)
                .appendQueryParameter("type", loginType)
                .build();

        Gson gson = new Gson();

        LoginOptions loginOptions = new LoginOptions();
        loginOptions.setUser(user);
        loginOptions.setPass(pass);
        loginOptions.setLoginType(loginType);

        // Gson leaves out null fields by default, so a null guid is simply absent from the body.
        if (guid != null) {
            loginOptions.setGuid(guid);
        }

        String json = gson.toJson(loginOptions);

        SuccessCallback<VolleyError> error = new SuccessCallback<VolleyError>() {
            @Override
            public void accept(VolleyError volleyError) {
                handleLoginError(context, volleyError, errorCallback, lockedRunnable,
                        territoryChangedCallback, unprocessableRunnable, territoryRunnable,
                        errorMessagesCallback, loginAttemptsCallback);
            }
        };

        Map<String, String> headers = new HashMap<>();

        headers.put("X-ResourceVersion", "0");

        Type type = new TypeToken<UserDto>() {
        }.getType();

        // Login is sent with addSession false.
        sendSimple(uri.toString(), Request.Method.POST, type, headers, json, false, success, error);
    }

    /**
     * Returns false when the send is blocked (maintenance flag set, or a base URL that formats as
     * null) and otherwise the enqueue result. Without push options the POST goes out with no body.
     */
    public boolean logout(PushNotificationOptions pushNotificationOptions,
                          SuccessCallback<BaseResponse<T>> success, SuccessCallback<VolleyError> error) {
        String url = String.format("%s%s", ApiUrls.getBaseUrl(), prefixForBrand("api/logout"));

        String json = null;

        if (pushNotificationOptions != null) {
            Gson gson = new Gson();

            json = gson.toJson(pushNotificationOptions);
        }

        Type type = new TypeToken<UserDto>() {
        }.getType();

        return sendSimple(url, Request.Method.POST, type, null, json, false, success, error);
    }

    /**
     * Posts the session id as JSON with addSession true; the reply data is parsed as a plain
     * Object.
     */
    public void submitThreatMetrix(AuthService authService,
            String sessionId, SuccessCallback<BaseResponse<T>> success, SuccessCallback<VolleyError> error
    ) {
        String url = String.format("%s%s", ApiUrls.getBaseUrl(), prefixForBrand("api/threatmetrix"));

        ThreatMetrixOptions options = new ThreatMetrixOptions();
        options.setSessionId(sessionId);

        Gson gson = new Gson();

        String options_string = gson.toJson(options);

        Type type = new TypeToken<Object>() {
        }.getType();

        sendRequest(authService, url, Request.Method.POST, type, null, options_string, true, 0,
                false, false, success, error);
    }

    /**
     * Registers with addSession true; the path keeps its trailing slash.
     */
    public void registerPushNotifications(PushNotificationOptions pushNotificationOptions,
                                          SuccessCallback<BaseResponse<T>> success,
                                          SuccessCallback<VolleyError> error) {
        Gson gson = new Gson();

        String json = gson.toJson(pushNotificationOptions);

        String url = String.format("%s%s", ApiUrls.getBaseUrl(), prefixForBrand("api/pushnotifications/register/"));

        Type type = new TypeToken<Object>() {
        }.getType();

        sendSimple(url, Request.Method.POST, type, null, json, true, success, error);
    }

    /**
     * The culture change goes through the given authService with addSession true and no timeout
     * retry.
     */
    public void setCulture(AuthService authService, String culture, SuccessCallback<BaseResponse<T>> success,
                           SuccessCallback<VolleyError> error) {
        CultureOptions cultureOptions = new CultureOptions();
        cultureOptions.setCulture(culture);

        Gson gson = new Gson();

        String json = gson.toJson(cultureOptions);

        String url = String.format("%s%s", ApiUrls.getBaseUrl(), prefixForBrand("api/user/setculture"));

        Type type = new TypeToken<Object>() {
        }.getType();

        sendRequest(authService, url, Request.Method.POST, type, null, json, true,
                0, false, false, success, error);
    }

    /**
     * Posts the filled-in survey DTO back and parses the reply into the same type.
     */
    public void submitDelightedFeedback(DelightedResponseDto delightedResponseDto,
                                        SuccessCallback<BaseResponse<T>> success, SuccessCallback<VolleyError> error) {
        Gson gson = new Gson();

        String json = gson.toJson(delightedResponseDto);

        String url = String.format("%s%s", ApiUrls.getBaseUrl(), prefixForBrand("api/CxCampaign/Submit"));

        Type type = new TypeToken<DelightedResponseDto>() {
        }.getType();

        sendSimple(url, Request.Method.POST, type, null, json, false, success, error);
    }

    /**
     * The id is appended after the trailing slash without encoding, so a null id yields
     * .../validate/null.
     */
    public void validateCustomerFeedback(String id, SuccessCallback<BaseResponse<T>> success,
                                         SuccessCallback<VolleyError> error) {
        String url = String.format("%s%s%s", ApiUrls.getBaseUrl(), prefixForBrand("api/customerfeedback/validate/"), id);

        Type type = new TypeToken<Object>() {
        }.getType();

        sendSimple(url, Request.Method.GET, type, null, null, false, success, error);
    }
}
