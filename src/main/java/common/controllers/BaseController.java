/*
 * Holds the shared request pipeline for the API controllers and acts as Volley's listener for its
 * own request. Every send helper funnels into sendRequestFull, which refuses to send while a
 * maintenance, ban or update screen is flagged, unless forced. Then createRequest builds the
 * GzipJsonRequest, configureRequest adds headers, tag, cache and retry and stores the callbacks,
 * and executeRequest enqueues it on one of two request managers. Results come back through
 * onResponse or onErrorResponse, and the responseHandled flag lets only the first through. Error
 * bodies, possibly gzipped, are decoded and mapped by HTTP status to maintenance, country-ban,
 * residence, version-update and re-login handling before the caller's error callback runs.
 */
package common.controllers;

import android.content.Context;
import android.os.Bundle;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import common.activities.BaseActivity;
import common.helpers.ActivityTracker;
import common.helpers.AnalyticsLogger;
import common.helpers.AppPrefs;
import common.helpers.AppUtils;
import common.helpers.ListenerHolder;
import common.helpers.LocationHelper;
import gr.valdelor.sportsbook.helpers.PushNotificationHelper;
import common.helpers.SiteConfigManager;
import common.helpers.SuccessCallback;
import common.helpers.serializers.GsonSerializer;
import common.interfaces.AuthService;
import common.models.BaseModelDto;
import common.models.BaseResponse;
import common.models.CountryBanDto;
import common.models.ErrorDataDto;
import common.models.MaintenanceDto;
import common.models.TerritoryDto;
import common.network.DeferredRequestManager;
import common.network.GzipJsonRequest;
import common.network.TrackingRequestManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import net.ossrs.yasea.R;

import org.json.JSONObject;

public class BaseController<T> implements Response.Listener<BaseResponse<T>>, Response.ErrorListener {
    /**
     * Set from the request's product in createRequest, not from a URL. handleErrorInternal
     * compares it with AppUtils.getProductName() to decide whether status-code handling runs.
     */
    private String url;

    /**
     * Shared by onResponse and handleErrorInternal: once either has run, later deliveries on this
     * controller are ignored, so one controller reports one outcome.
     */
    protected boolean responseHandled = false;
    /**
     * Makes executeRequest use DeferredRequestManager instead of TrackingRequestManager; only the
     * two-argument constructor sets it.
     */
    protected boolean useCasinoNetwork = false;

    /**
     * Built on the first createRequest call and kept afterwards, so a second send on the same
     * instance keeps the first request's method, URL and body.
     */
    protected GzipJsonRequest<T> request;
    /**
     * Both listeners are stored by configureRequest, and at most one of them is called, from
     * onResponse or handleErrorInternal.
     */
    protected SuccessCallback<BaseResponse<T>> successListener;
    protected SuccessCallback<VolleyError> errorListener;

    /**
     * Both constructors install the app's cookie handler through AppUtils before any request is
     * made.
     */
    public BaseController() {
        AppUtils.setCookieHandler();
    }

    public BaseController(boolean useCasinoNetwork, boolean unused) {
        AppUtils.setCookieHandler();
        this.useCasinoNetwork = useCasinoNetwork;
    }

    /**
     * Returns true when the value stored under the key content-encoding equals gzip in any case. A
     * null or empty header map gives false, and the key is looked up exactly as written.
     */
    private boolean isGzipEncoded(NetworkResponse response) {
        Map<String, String> headers = response.headers;
        if (headers != null && !headers.isEmpty()) {
            if (headers.containsKey("content-encoding") || headers.containsKey("content-encoding".toLowerCase())) {
                String content_encoding = headers.get("content-encoding");
                String content_encoding_low_case = headers.get("content-encoding".toLowerCase());
                if (content_encoding != null && content_encoding.equalsIgnoreCase("gzip")) {
                    return true;
                } else if (content_encoding_low_case != null && content_encoding_low_case.equalsIgnoreCase("gzip")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Counts as casino only when the app product is casino and the request URL contains casino;
     * any other product never matches.
     */
    private boolean isCasinoRequest(Request request) {
        return request != null && AppUtils.getProductName().equals("casino") &&
                request.getUrl().contains("casino");
    }

    /**
     * Needs the sportsbook product and no casino in the URL, so one request never matches both
     * checks.
     */
    private boolean isSportsbookRequest(Request request) {
        return request != null && AppUtils.getProductName().equals("sportsbook") &&
                !request.getUrl().contains("casino");
    }

    /**
     * Shows maintenance at most once: it returns if the flag is already set. The flag is set only
     * after an activity displayed the status page URL or the info screen, so without an activity a
     * later 503 can still show it.
     */
    private void handleMaintenance(BaseActivity activity, MaintenanceDto maintenance) {
        if (ActivityTracker.getInstance().isMaintenanceShown()) {
            return;
        }

        if (activity != null) {
            if (maintenance.getStatusPageUrl() != null && !maintenance.getStatusPageUrl().isEmpty()) {
                activity.showWebFragment(maintenance.getStatusPageUrl());
            } else {
                activity.showInfoFragment(maintenance.getTitle(), maintenance.getBody(),
                        maintenance.getStartDate(), maintenance.getStopDate(),
                        GsonSerializer.getInstance().toJson(maintenance.getChatChannels()),
                        maintenance.getSubtitle());
            }
            ActivityTracker.getInstance().setMaintenanceShown(true);
        }
    }

    /**
     * Inflates the whole gzip body in memory, copying 8192 bytes at a time until read returns -1.
     * A corrupt body throws IOException after the finally block has closed the streams.
     */
    private byte[] gunzip(final byte[] compressed) throws IOException {
        ByteArrayInputStream arrayInputStream;
        GZIPInputStream gzipArrayStream = null;
        ByteArrayOutputStream arrayOutputStream = null;
        byte[] result;
        try {
            int bufferSize = 8192;
            byte[] buffer = new byte[bufferSize];
            int bytes_read;

            arrayInputStream = new ByteArrayInputStream(compressed);
            gzipArrayStream = new GZIPInputStream(arrayInputStream);
            arrayOutputStream = new ByteArrayOutputStream();

            while ((bytes_read = gzipArrayStream.read(buffer, 0, bufferSize)) != -1) {
                arrayOutputStream.write(buffer, 0, bytes_read);
            }

            result = arrayOutputStream.toByteArray();

        } finally {
            if (arrayOutputStream != null)
                arrayOutputStream.close();
            if (gzipArrayStream != null)
                gzipArrayStream.close();
        }
        return result;

    }

    /**
     * Joins the toString of every entry with no separator, so entries Bad and Login become
     * BadLogin. A null or empty list gives null, which callers treat as no message.
     */
    private String getErrorMessages(BaseResponse baseResponse) {
        String errorMessages = null;

        if (baseResponse.getErrorsList() != null && !baseResponse.getErrorsList().isEmpty()) {
            StringBuilder errors = new StringBuilder();

            for (Object error : baseResponse.getErrorsList()) {
                errors.append(error.toString());
            }

            errorMessages = errors.toString();
        }
        return errorMessages;
    }

    /**
     * Reads the country-ban block from a 403 body and shows its title, body and URL. The
     * maintenance flag is set even without an activity, which stops later non-forced sends in
     * sendRequestFull.
     */
    private void handleCountryBan(String responseBody, BaseActivity baseActivity) {
        BaseResponse<CountryBanDto> errorResponse = new Gson().fromJson(responseBody , BaseResponse.class);

        if (errorResponse == null) {
            return;
        }
        CountryBanDto countryBan = errorResponse.getCountryBan();

        if (baseActivity != null) {
            baseActivity.showMessageOrRedirect(countryBan.getTitle(), countryBan.getBody(),
                    countryBan.getUrl());
        }

        ActivityTracker.getInstance().setMaintenanceShown(true);
    }

    /**
     * When both HTML markers are present, builds a local MaintenanceDto from string resources.
     * Otherwise it parses the body as a BaseResponse and shows its maintenance block if parsing
     * gave a result.
     */
    private void handleMaintenanceResponse(String responseBody,  BaseActivity baseActivity) {
        if (responseBody.contains("<!DOCTYPE HTML>") && responseBody.contains("DDoS protection by CloudFlare")) {
            MaintenanceDto maintenance = new MaintenanceDto();
            maintenance.setTitle(baseActivity
                    .getString(R.string.app_name));
            maintenance.setBody(
                    baseActivity.getString(com.kaizengaming.betano.R.string.maintenance___not_available_under_attack));

            handleMaintenance(baseActivity, maintenance);
        } else {
            BaseResponse maintenanceResponse = new Gson().fromJson(responseBody
                    , BaseResponse.class);

            if (maintenanceResponse != null) {

                handleMaintenance(baseActivity, maintenanceResponse.getMaintenance());
            }
        }
    }

    /**
     * Expects a JSON body whose string field m holds the message. A non-JSON body or a missing
     * field is logged, and the maintenance flag stays unset.
     */
    private void handleVersionUpdate(BaseActivity activity, String responseBody) {
        try {
            String message = new JSONObject(responseBody).getString("m");

            if (activity != null) {
                activity.showUpdateDialog(true, message);
            }
            ActivityTracker.getInstance().setMaintenanceShown(true);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Builds the request only when none exists, registering this controller as both success and
     * error listener; the body, response Type and addSession go to GzipJsonRequest.
     */
    protected void createRequest(String url, int method, Type type, String requestBody, boolean
            addSession) {
        if (request == null) {
            request = new GzipJsonRequest<>(method, url, requestBody, type,
                    addSession, this, this);
        }

        // Runs on every send, copying the product of the current request into the url field used
        // by the isUp check.
        setUrl(request.getProduct());
    }

    /**
     * Delivers only the first result. BaseModelDto data gets initModelMap called before the
     * success callback sees it. Without a success listener the response is still marked handled.
     */
    @Override
    public void onResponse(BaseResponse<T> response) {
        if (responseHandled)
            return;

        responseHandled = true;

        if (successListener != null) {
            if (response.getData() instanceof BaseModelDto) {
                ((BaseModelDto)response.getData()).initModelMap();
            }

            successListener.accept(response);
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    protected void configureRequest(String key, String id, int method, Map<String, String> headers,
                                    long maxCacheAge, boolean isMultipart, boolean retryOnTimeout,
                                    SuccessCallback<BaseResponse<T>> success, SuccessCallback<VolleyError> error) {

        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                request.addHeader(header.getKey(), header.getValue());
            }
        }

        request.setMultipart(isMultipart);
        request.setTag(String.format("%s%s%s", method, key, !AppUtils.isNonEmptyString(id)
                ? "" : id));

        if (maxCacheAge > 0) {
            request.setCacheMinutes(maxCacheAge);
        }

        successListener = success;
        errorListener = error;

        request.configureRetry(retryOnTimeout, 30);
    }

    /**
     * Volley's error entry point; the error is handled against this controller's own request.
     */
    @Override
    public void onErrorResponse(final VolleyError error) {
        handleError(error, request);
    }

    /**
     * Adds casino/ regardless of product, unlike prefixForBrand.
     */
    protected String prefixCasino(String target) {
        return "casino/" + target;
    }

    /**
     * With product casino, api/balance becomes casino/api/balance; any other product leaves the
     * path unchanged.
     */
    protected String prefixForBrand(final String target) {
        return AppUtils.getProductName().equals("casino") ? "casino/" + target : target;
    }

    /**
     * Returns the manager's enqueue result. A null authService falls back to the listener held by
     * ListenerHolder.
     */
    protected boolean executeRequest(AuthService authService) {
        if (useCasinoNetwork) {
            return DeferredRequestManager.getInstance().enqueueRequest(
                    authService == null ? ListenerHolder.getInstance().getListener() : authService,
                    request);
        } else {
            return TrackingRequestManager.getInstance().enqueueRequest(
                    authService == null ? ListenerHolder.getInstance().getListener() : authService,
                    request);
        }
    }

    /**
     * Keeps every option and adds no tag id, going through sendRequestWithTag to sendRequestFull
     * without force.
     */
    protected boolean sendRequest(AuthService authService, String url, int method, Type type,
                                  Map<String, String> headers, String body, boolean
                                          addSession, long maxCacheAge, boolean isMultipart,
                                  boolean retryOnTimeout,
                                  SuccessCallback<BaseResponse<T>> success,
                                  SuccessCallback<VolleyError> error) {
        return sendRequestWithTag(authService, url, method, type, headers, body,
                addSession, maxCacheAge, isMultipart, retryOnTimeout, null, success, error);

    }

    /**
     * Same as sendRequestFull with force false, so it is skipped while the maintenance flag is
     * set.
     */
    protected boolean sendRequestWithTag(AuthService authService, String url, int method,
                                         Type type, Map<String, String> headers, String body,
                                         boolean addSession, long maxCacheAge, boolean isMultipart,
                                         boolean retryOnTimeout, String id,
                                         SuccessCallback<BaseResponse<T>> success,
                                         SuccessCallback<VolleyError> error) {

        return sendRequestFull(authService, url, method, type, headers, body,
                addSession, maxCacheAge, isMultipart, retryOnTimeout, id,
                success, error, false);
    }

    /**
     * Returns false without building anything when the maintenance flag is set and force is false,
     * or when the URL begins with null. String.format yields that from a null base URL: null with
     * api/sports gives nullapi/sports. Otherwise the order is fixed: create, configure with the
     * URL as tag key, then enqueue.
     */
    protected boolean sendRequestFull(AuthService authService, String url, int method,
                                         Type type, Map<String, String> headers, String body,
                                         boolean addSession, long maxCacheAge, boolean isMultipart,
                                         boolean retryOnTimeout, String id,
                                         SuccessCallback<BaseResponse<T>> success,
                                         SuccessCallback<VolleyError> error, boolean force) {
        if (((ActivityTracker.getInstance() != null && ActivityTracker.getInstance()
                .isMaintenanceShown()) && !force)
                || url.startsWith("null")) {
            return false;
        }

        createRequest(url, method, type, body, addSession);

        configureRequest(url, id, method, headers, maxCacheAge,
                isMultipart, retryOnTimeout, success, error);

        //use the specified one, or the default listener
        return executeRequest(authService);
    }

    /**
     * Uses the default listener (null authService) and no tag id.
     */
    protected boolean sendRequestDefault(String url, int method, Type type,
                                         Map<String, String> headers, String body,
                                         boolean addSession, long maxCacheAge, boolean isMultipart,
                                         boolean retryOnTimeout,
                                         SuccessCallback<BaseResponse<T>> success,
                                         SuccessCallback<VolleyError> error) {
        return sendRequest(null, url, method, type, headers, body, addSession, maxCacheAge,
                isMultipart, retryOnTimeout, success, error);
    }

    /**
     * addSession false and retry on; maxCacheAge reaches setCacheMinutes only when positive.
     */
    public void sendGet(String url, int method, String id, Type type, Map<String, String> headers,
                        String body, long maxCacheAge,
                        SuccessCallback<BaseResponse<T>> success,
                        SuccessCallback<VolleyError> error) {
        sendRequestDefault(url, method, type, headers, body, false,
                maxCacheAge, false, true, success, error);
    }

    /**
     * Caches for two minutes with retry on timeout.
     */
    public void sendCached(String url, int method, String id, Type type, Map<String, String> headers,
                           String body,
                           boolean addSession, SuccessCallback<BaseResponse<T>> success,
                           SuccessCallback<VolleyError> error) {
        sendRequestDefault(url, method, type, headers, body,
                addSession, 2, false, true, success, error);
    }

    /**
     * Package-private variant with a caller-given cache age, addSession false and retry on
     * timeout.
     */
    void sendWithLong(String url, int method,  Type type, Map<String, String> headers,
                        String body, long maxCacheAge,
                        SuccessCallback<BaseResponse<T>> success,
                        SuccessCallback<VolleyError> error) {
        sendRequestDefault(url, method, type, headers, body, false,
                maxCacheAge, false, true, success, error);
    }

    /**
     * No headers or body; cache age and addSession come from the caller.
     */
    public void sendNoMap(String url, int method, Type type, boolean addSession,
                          long maxCacheMinutes, SuccessCallback<BaseResponse<T>> success,
                          SuccessCallback<VolleyError> error) {
        sendRequestDefault(url, method, type, null, null,
                addSession, maxCacheMinutes, false, true, success, error);

    }

    /**
     * Passes a tag id, which configureRequest appends after the URL in the request tag; caches for
     * two minutes.
     */
    public void sendTagged(String url, int method, Type type, Map<String, String> headers,
                           String body, boolean addSession, String id, SuccessCallback<BaseResponse<T>> success,
                           SuccessCallback<VolleyError> error) {
        sendRequestWithTag(null, url, method, type, headers, body, addSession, 2,
                false, true, id, success, error);
    }

    /**
     * No cache; the caller chooses whether to retry on timeout.
     */
    public void sendWithBody(String url, int method, Type type,
                           String body, boolean addSession, boolean retryOnTimeout, SuccessCallback<BaseResponse<T>>
                                     success,
                           SuccessCallback<VolleyError> error) {
        sendRequestDefault(url, method, type, null, body, addSession,
                0, false, retryOnTimeout, success, error);
    }


    /**
     * No cache and retry on timeout. Returns the sendRequestFull result, which is false when the
     * send is blocked.
     */
    protected boolean sendSimple(String url, int method, Type type,
                                 Map<String, String> headers, String body, boolean addSession,
                                 SuccessCallback<BaseResponse<T>> success,
                                 SuccessCallback<VolleyError> error) {
        return sendRequestDefault(url, method, type, headers, body,
                addSession, 0, false, true, success, error);
    }

    /**
     * Gunzips when the header says gzip, and decodes the raw bytes as UTF-8 if that fails or was
     * not needed. Null data gives null. Any other exception, including one from a null
     * networkResponse, is logged and gives null.
     */
    protected String parseResponseBody(NetworkResponse networkResponse) throws
            UnsupportedEncodingException {
        try {
            String responseBody = null;

            if (isGzipEncoded(networkResponse)) {
                try {
                    byte[] bytes = gunzip(networkResponse.data);
                    responseBody = new String(bytes, "utf-8");
                } catch (IOException e) {
                    AppUtils.logDebug(e.getMessage());
                }
            }

            if (responseBody == null && networkResponse.data != null) {
                responseBody = new String(networkResponse.data, "utf-8");
            }
            return responseBody;
        } catch (Exception e) {
            AppUtils.logException(e);
        }

        return null;
    }

    /**
     * Marks the location unverified first, so the flag stays false if the saved country code is
     * empty and the method returns without fetching. Otherwise SiteConfigManager fetches base URLs
     * for that code and product. It is handed one runnable that restarts the app and one that
     * shows a toast and exits.
     */
    public void checkResidenceLocation(final BaseActivity baseActivity) {
        AppPrefs.setLocationVerified(false);

        RestartAppRunnable restartRunnable = new RestartAppRunnable(this, baseActivity);

        Runnable errorRunnable = new Runnable() {
            @Override
            public void run() {
                if (baseActivity != null) {
                    AppUtils.showToastForApp(
                        AppUtils.getString(
                            com.kaizengaming.betano.R.string.splash___residence_location_not_determined));
                    baseActivity.exitApp();
                }
            }
        };

        String locationCode = SiteConfigManager.getInstance().getCountryCode();

        if (!AppUtils.isNonEmptyString(locationCode)) {
            return;
        }

        SiteConfigManager.getInstance().fetchBaseUrlsForActivity(baseActivity, 0,
                locationCode, AppUtils.getProductName(), restartRunnable, errorRunnable);

    }

    /**
     * Decodes a failed login body. Some error codes end the method after their own callback; the
     * rest fall through to the generic message handling further down.
     */
    protected void handleLoginError(final Context context, VolleyError error,
                                    final SuccessCallback<String> errorCallback,
                                    final Runnable lockedRunnable,
                                    final SuccessCallback<TerritoryDto> territoryChangedCallback,
                                    final SuccessCallback<String> unprocessableRunnable,
                                    final Runnable territoryRunnable,
                                    final SuccessCallback<String> errorMessagesCallback,
                                    final SuccessCallback<String>loginAttemptsCallback) {

        // Without a network response, only the connectivity message is sent and no analytics event
        // is logged.
        if (error != null && error.networkResponse != null) {
            try {
                String responseBody = parseResponseBody(error.networkResponse);

                final BaseResponse loginResponse = new Gson()
                        .fromJson(responseBody, BaseResponse.class);

                if (loginResponse.getErrorsData() != null) {

                    ErrorDataDto errorData = loginResponse.getErrorsData();

                    switch (errorData.getErrorCode()) {
                        //locked
                        case 51001:
                            // 51001 ends the method only when the account is marked locked;
                            // otherwise it falls through to the generic messages.
                            if (errorData.isLocked()) {
                                if (lockedRunnable != null) {
                                    lockedRunnable.run();
                                }
                                return;
                            }
                            break;
                        case 51005:
                            if (errorData.getUserTerritory() != null) {
                                final TerritoryDto territory = errorData.getUserTerritory();

                                // 51005 saves the returned territory; the runnable passed to
                                // setTerritory hands it to territoryChangedCallback and clears the
                                // location callback.
                                SiteConfigManager.getInstance()
                                    .setTerritory(context, errorData.getUserTerritory(),
                                    AppUtils.getProductName(),
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            if (territoryChangedCallback != null) {
                                                territoryChangedCallback.accept(territory);
                                            }

                                            LocationHelper.getInstance().setCallback(null);
                                        }
                                    });
                                return;
                            }
                            break;
                        case 51009:
                            if (errorData.getUserTerritory() != null) {
                                // 51009 saves the territory the same way but runs
                                // territoryRunnable, which receives no territory.
                                SiteConfigManager.getInstance()
                                        .setTerritory(context, errorData.getUserTerritory(),
                                    AppUtils.getProductName(), new Runnable() {
                                        @Override
                                        public void run() {
                                            if (territoryRunnable != null) {
                                                territoryRunnable.run();
                                            }

                                            LocationHelper.getInstance().setCallback(null);
                                        }
                                    });
                                return;
                            }
                            break;

                        case 51010:
                            // 51010 ends here only with a non-empty joined message; an empty list
                            // falls through.
                            String errorMessages = getErrorMessages(loginResponse);

                            if (AppUtils.isNonEmptyString(errorMessages)) {
                                if (errorMessagesCallback != null) {
                                    errorMessagesCallback.accept(errorMessages);
                                }
                                return;
                            }

                            break;
                        default:
                            // Any other code forwards the login-attempts message and still
                            // continues to the generic handling, so errorCallback or
                            // unprocessableRunnable may also be called.
                            if (AppUtils.isNonEmptyString(errorData.getLoginAttemptsMessage()) &&
                                    loginAttemptsCallback != null) {
                                loginAttemptsCallback.accept(errorData.getLoginAttemptsMessage());
                            }
                    }
                }

                // Generic path: a 422 goes to unprocessableRunnable even when the messages are
                // null. Otherwise errorCallback gets the joined messages or, failing that, the
                // connectivity text.
                String errorMessages = getErrorMessages(loginResponse);

                if (error.networkResponse.statusCode == 422 && unprocessableRunnable != null) {
                    unprocessableRunnable.accept(errorMessages);
                } else if (AppUtils.isNonEmptyString(errorMessages) && errorCallback != null) {
                    errorCallback.accept(errorMessages);
                } else if (errorCallback != null) {
                    errorCallback.accept(AppUtils.getString(com.kaizengaming.betano.R.string.generic___error_connectivity));
                }
            } catch (Exception e) {
                // Any parse failure, such as a null loginResponse from an empty body, reports the
                // connectivity message.
                if (errorCallback != null) {
                    errorCallback.accept(AppUtils.getString(com.kaizengaming.betano.R.string.generic___error_connectivity));
                }
            }

            // Logged only when no handled error code returned early.
            Bundle params = new Bundle();
            params.putString("method", "LoginActivity");
            params.putBoolean("success", false);
            AnalyticsLogger
                    .logEvent("login", params);
        } else if (errorCallback != null) {
            errorCallback.accept(AppUtils.getString(com.kaizengaming.betano.R.string.generic___error_connectivity));
        }
    }

    /**
     * Callers must pass an error with a network response. It logs status, URL and body, then acts
     * only when the body has data. A 503 shows maintenance for casino requests always, and for
     * sportsbook requests only while none is shown. A 403 shows the ban and clears the recent
     * location time, 451 rechecks residence, and 426 asks for an update. Other codes do nothing
     * here.
     */
    protected void handleVolleyError(VolleyError error, Request request, BaseActivity baseActivity) throws UnsupportedEncodingException {

        String responseBody = parseResponseBody(error.networkResponse);

        String unauthorized = "";
        if (request != null) {
            unauthorized = request.getUrl();
        }

        AppUtils.logEvent("Incoming",
                String.format(": ERROR Code:%s,url:%s data:%s", error.networkResponse.statusCode, unauthorized, responseBody));

        if (error.networkResponse.data != null) {
            int statusCode = error.networkResponse.statusCode;
            switch (statusCode) {

                case HttpURLConnection.HTTP_UNAVAILABLE:

                    if (isCasinoRequest(request) || (isSportsbookRequest(request)
                            && !ActivityTracker.getInstance()
                            .isMaintenanceShown())) {
                        handleMaintenanceResponse(responseBody, baseActivity);
                    }
                    break;
                case HttpURLConnection.HTTP_FORBIDDEN:
                    handleCountryBan(responseBody, baseActivity);
                    LocationHelper.getInstance().clearRecentLocationTime();
                    break;
                case 451:
                    checkResidenceLocation(baseActivity);
                    break;

                case 426:
                    handleVersionUpdate(baseActivity, responseBody);
                    break;

            }
        }
    }

    /**
     * Enables both the status-code handling, subject to the product check, and the 401 re-login
     * prompt.
     */
    protected void handleError(final VolleyError error, Request request) {
        handleErrorInternal(error, true, true, request);
    }

    /**
     * Marks the outcome handled before the null check, so a null error is swallowed without
     * reaching the error callback. Status handling runs when isUp is false or the product name
     * equals the url field. Its exceptions are logged, so the steps below still run.
     */
    protected void handleErrorInternal(final VolleyError error, boolean unauthResponse, boolean isUp, Request request) {
        if (responseHandled) {
            return;
        }
        responseHandled = true;
        BaseActivity baseActivity = ActivityTracker.getInstance().getCurrentActivity();

        if (error == null) {
            return;
        }

        try {
            if (error.networkResponse != null && (!isUp || (isUp && AppUtils.getProductName().
                    equals(url)))) {
                handleVolleyError(error, request, baseActivity);
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }

        if (unauthResponse && error.networkResponse != null) {
            // A 401 while logged in, with an activity on screen, opens the login dialog with that
            // activity's default logout listener.
            if (error.networkResponse.statusCode == 401 && baseActivity != null
                    && ListenerHolder.getInstance().getListener().isLoggedIn()) {
                ListenerHolder.getInstance().getListener()
                        .showLoginDialog(null, true, null,
                                baseActivity.createDefaultLogoutListener());
            }
        }

        // The caller's callback runs last, after any screens above have been shown.
        if (errorListener != null) {
            errorListener.accept(error);
        }
    }

}
