/*
 * Sends one gzip string request through Volley and hands its body, and optionally the raw network
 * response, to callbacks supplied on each call. The request object is built on the first call and
 * kept in request2, so later calls on the same instance reuse it and only change headers, body and
 * callbacks. Each entry point returns without doing anything when ActivityTracker reports that
 * requests are blocked. Bodies pass the inherited responseHandled flag, so once one is delivered
 * later ones are dropped. Failures arrive at onErrorResponse because the controller itself is
 * registered as the error listener.
 */
package gr.valdelor.sportsbook.controllers;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import common.helpers.ActivityTracker;
import common.helpers.SessionManager;
import common.helpers.SuccessCallback;
import common.network.BaseRequestManager;
import common.network.GzipStringRequest;
import common.network.TrackingRequestManager;

import java.util.Map;

public class StreamRequest extends AuthenticatedRequestController<String> {
    /**
     * Built by whichever entry point runs first and reused after that, so the URL, method and
     * caching flag of that first call stay in effect.
     */
    GzipStringRequest request2;

    /**
     * Read by the success listener when the response is delivered, not when the request is built,
     * so the callback from the most recent call is the one that runs.
     */
    SuccessCallback<String> responseCallback;

    /**
     * Set on every executeRequest call; requestStream sets it to null, and only
     * requestStreamWithHeaders supplies a value.
     */
    SuccessCallback<NetworkResponse> headerCallback;

    /**
     * Applies headers and body to the shared request, stores the three callbacks and enqueues the
     * request on the tracking manager with the current session.
     */
    protected void executeRequest(
            String url,
            int method,
            String body,
            Map<String, String> customHeaders,
            final String cacheKey,
            boolean shouldCache,
            SuccessCallback<String> onSuccess,
            SuccessCallback<VolleyError> onError,
            SuccessCallback<NetworkResponse> onHeaderReceived
    ) {
        // A blocked call returns silently, so neither onSuccess nor onError is ever called.
        if (ActivityTracker.getInstance() != null && ActivityTracker.getInstance().shouldBlockRequests()) {
            return;
        }

        if (request2 == null) {
            request2 = new GzipStringRequest(method, url, shouldCache, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    if (responseHandled) return;

                    responseHandled = true;
                    if (responseCallback != null) {
                        responseCallback.accept(response);
                    }
                }
            }, this) {
                // Volley calls this on its worker thread before delivery, so headerCallback sees
                // the status and headers before the body reaches responseCallback.
                @Override
                protected Response<String> parseNetworkResponse(NetworkResponse response) {
                    if (headerCallback != null) {
                        headerCallback.accept(response);
                    }
                    return super.parseNetworkResponse(response);
                }
            };
        }

        if (customHeaders != null) {
            for (Map.Entry<String, String> header : customHeaders.entrySet()) {
                request2.addHeader(header.getKey(), header.getValue());
            }
        }

        request2.setBody(body);
        // These are assigned before enqueueing, so the listeners built above read this call's
        // callbacks and not those of an earlier call.
        responseCallback = onSuccess;
        errorListener = onError;
        headerCallback = onHeaderReceived;
        request2.configureRetry(false, 30);
        TrackingRequestManager.getInstance().enqueueRequest(SessionManager.getInstance(), request2);
    }

    /**
     * Passes a null header callback, which also clears any headerCallback left by an earlier call.
     */
    public void requestStream(String url, int method, String body, Map<String, String> customHeaders, boolean shouldCache, SuccessCallback<String> onSuccess, SuccessCallback<VolleyError> onError) {
        executeRequest(url, method, body, customHeaders, null, shouldCache, onSuccess, onError, null);
    }

    /**
     * Same as requestStream, but forwards onHeaderReceived so the caller can read the raw response
     * before it is parsed.
     */
    public void requestStreamWithHeaders(String url, int method, String body, Map<String, String> customHeaders, boolean shouldCache, SuccessCallback<String> onSuccess, SuccessCallback<VolleyError> onError, SuccessCallback<NetworkResponse> onHeaderReceived) {
        executeRequest(url, method, body, customHeaders, null, shouldCache, onSuccess, onError, onHeaderReceived);
    }

    /**
     * Queues a GET on a new BaseRequestManager instead of the tracking manager and sets only the
     * error listener; no success callback is assigned here.
     */
    public void requestUrl(String url, SuccessCallback<VolleyError> onError) {
        if (ActivityTracker.getInstance() != null && ActivityTracker.getInstance().shouldBlockRequests()) {
            return;
        }

        if (request2 == null) {
            request2 = new GzipStringRequest(Request.Method.GET, url, false, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (responseHandled) {
                        return;
                    }

                    responseHandled = true;
                    if (responseCallback != null) {
                        responseCallback.accept(response);
                    }
                }
            }, this) {
                @Override
                protected Response<String> parseNetworkResponse(NetworkResponse response) {
                    return super.parseNetworkResponse(response);
                }
            };
        }

        errorListener = onError;
        request2.configureRetry(false, 30);
        new BaseRequestManager(false).addRequest(request2);
    }

    /**
     * GET variant that sets both callbacks and queues the request through a new BaseRequestManager
     * rather than the tracking manager.
     */
    public void fetchUrl(String url, SuccessCallback<String> onSuccess, SuccessCallback<VolleyError> onError) {

        if (ActivityTracker.getInstance() != null && ActivityTracker.getInstance().shouldBlockRequests()) {
            return;
        }

        if (request2 == null) {
            request2 = new GzipStringRequest(Request.Method.GET, url, false, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (responseHandled) {
                        return;
                    }

                    responseHandled = true;
                    if (responseCallback != null) {
                        responseCallback.accept(response);
                    }

                }
            }, this);
        }

        responseCallback = onSuccess;
        errorListener = onError;
        request2.configureRetry(false, 30);
        new BaseRequestManager(false).addRequest(request2);

    }

    /**
     * Error path for all three entry points, since each passes this controller as the Volley error
     * listener; the shared request is handed on with the error.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        handleErrorInternal(error, false, false, request2);
    }
}
