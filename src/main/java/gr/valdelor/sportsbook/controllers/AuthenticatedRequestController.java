package gr.valdelor.sportsbook.controllers;

import com.android.volley.VolleyError;

import common.controllers.BaseController;
import common.helpers.ActivityTracker;
import common.helpers.SessionManager;
import common.helpers.SuccessCallback;
import common.interfaces.AuthService;
import common.models.BaseResponse;

import gr.valdelor.sportsbook.helpers.serializers.GsonHelper;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Base for controllers that send through SessionManager and serialize with GsonHelper.
 */
public class AuthenticatedRequestController<T> extends BaseController<T> {

    public AuthenticatedRequestController() {}

    public AuthenticatedRequestController(boolean serializeNull, boolean isDebug) {
        super(serializeNull, isDebug);
    }

    @Override
    protected void configureRequest(String url, String tag, int verb, Map<String, String> params, long timeout, boolean cache, boolean force, SuccessCallback<BaseResponse<T>> success, SuccessCallback<VolleyError> error) {
        super.configureRequest(url, tag, verb, params, timeout, cache, force, success, error);
        // This is set after super.configureRequest, so this serializer is the one on the request
        // when it is executed.
        request.setSerializer(GsonHelper.getInstance());
    }

    /**
     * Sends a tagged request through the current session, with isSticker off and hideLoader on.
     *
     * @param urlAddition           The url being requested.
     * @param verb                  The HTTP method.
     * @param classType             The type the response is parsed into.
     * @param params                Extra headers, may be null.
     * @param data                  The request body, may be null.
     * @param forceRefreshRequest   Whether a new request should be happening without reading from any cache.
     * @param timeout               The timeout.
     * @param tag                   Used to cancel the request, if needed.
     * @param success               The success callback being used.
     * @param error                 The error callback being used.
     */
    public void fetchWithDefaults(String urlAddition, int verb, Type classType, Map<String, String> params, String data, boolean forceRefreshRequest, int timeout, String tag, SuccessCallback<BaseResponse<T>> success, SuccessCallback<VolleyError> error)
    {
        this.sendRequestWithTag(SessionManager.getInstance(), urlAddition, verb, classType, params, data, forceRefreshRequest, timeout, false, true, tag, success, error);
    }

    @Override
    protected boolean sendRequestWithTag(AuthService authService, String urlAddition, int verb, Type classType, Map<String, String> params, String data, boolean forceRefreshRequest, long timeout, boolean isSticker, boolean hideLoader, String tag, SuccessCallback<BaseResponse<T>> success, SuccessCallback<VolleyError> error) {
        // While the tracker blocks requests, the call is dropped rather than queued and returns
        // false. A missing tracker never blocks.
        if (ActivityTracker.getInstance() != null && ActivityTracker.getInstance().isBlockingRequests()) {
            return false;
        }
        // A path starting with "null" is rejected before any request is built. A null urlAddition
        // would throw here instead.
        if (urlAddition.startsWith("null")) {
            // no id present
            return false;
        }
        // Order matters: createRequest makes the request that configureRequest then sets up, and
        // executeRequest sends what was configured.
        super.createRequest(urlAddition, verb, classType, data, forceRefreshRequest);
        configureRequest(urlAddition, tag, verb, params, timeout, isSticker, hideLoader, success, error);
        return executeRequest(authService);
    }

    @Override
    public boolean sendRequestDefault(String urlAddition, int verb, Type classType, Map<String, String> params, String data, boolean forceRefreshRequest, long timeout, boolean isSticker, boolean hideLoader, SuccessCallback<BaseResponse<T>> success, SuccessCallback<VolleyError> error) {
        // This is the untagged path, always sent through the current session.
        return sendRequest(SessionManager.getInstance(), urlAddition, verb, classType, params, data, forceRefreshRequest, timeout, isSticker, hideLoader, success, error);
    }

}
