/*
 * Sends a Volley request whose string argument is the request body, and parses the reply into a
 * BaseResponse of the given type. The constructor logs the outgoing call and adds default headers.
 * getHeaders tops these up and stamps a build number on each call. parseNetworkResponse gunzips
 * the body when the server marks it gzip, decodes it as UTF-8 and deserializes it with the current
 * serializer. If setCacheMinutes was given a non-zero value, it also attaches a cache entry with
 * its own expiry. Successful delivery, error delivery and parse failures each drop the request
 * from TrackingRequestManager and DeferredRequestManager.
 */
package common.network;

import android.os.Build;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.kaizengaming.betano.R;

import common.helpers.AppUtils;
import common.helpers.BackoffRetryPolicy;
import common.helpers.serializers.BaseResponseType;
import common.helpers.serializers.GsonSerializer;
import common.helpers.serializers.Serializer;
import common.models.BaseResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class GzipJsonRequest<T> extends JsonRequest<BaseResponse<T>> {

    /**
     * Starts true and no method here changes it, so default headers and gzip decoding are always
     * on.
     */
    private boolean gzipEnabled = true;

    private Map<String, String> headers;
    /**
     * Read only by isCacheable. parseNetworkResponse decides caching from cacheMinutes, not from
     * this flag.
     */
    private boolean noCache;
    // default no caching
    private long cacheMinutes = 0;
    /**
     * Element type that is wrapped in BaseResponseType for deserialization. When it is null,
     * parseNetworkResponse returns null without reading the body.
     */
    private Type responseType;
    /**
     * Defaults to the shared GsonSerializer instance. setSerializer replaces it for responses
     * parsed afterwards.
     */
    private Serializer serializer;
    private Map<String, String> params;
    private String product;
    private boolean multipart = false;

    public GzipJsonRequest(int method, String url, String contentType, Type responseType, boolean noCache, Response.Listener<BaseResponse<T>> listener, Response.ErrorListener errorListener) {
        // JsonRequest treats its third argument as the request body, so contentType is the text
        // that gets sent and that the log below prints.
        super(method, url, contentType, listener, errorListener);
        String methodName = methodName(method);

        product = AppUtils.getString(R.string.product);
        String body = methodName;
        if (method != Method.GET) {
            // A body containing "pass", "token" or "secret" in any letter case is logged as a
            // placeholder instead of its text; an empty body gets the placeholder too.
            body = body + " : url: " + url + " Body: " + (AppUtils.isNonEmptyString(contentType) && !containsSecret(contentType) ? contentType : ":)");
        } else {
            body += " : url: " + url;
        }
        AppUtils.logEvent("Outgoing", body);

        this.noCache = noCache;
        this.responseType = responseType;

        this.serializer = GsonSerializer.getInstance();

        // Filling the map here means getHeaders finds it non-empty and won't add the defaults
        // again. Later addHeader calls overwrite matching keys.
        if (gzipEnabled) {
            addDefaultHeaders();
        }
    }

    @Override
    public String getBodyContentType() {
        // Overrides the JSON type from JsonRequest. OkHttpStack builds the body's media type from
        // this value.
        if (multipart) {
            return "multipart/form-data";
        }
        return super.getBodyContentType();
    }

    private static boolean containsSecret(String text) {
        String lower = text.toLowerCase(Locale.ROOT);
        return lower.contains("pass") || lower.contains("token") || lower.contains("secret");
    }

    private String methodName(int method) {
        switch (method) {
            // Any unlisted code, including HEAD, OPTIONS and TRACE, falls through to the same
            // label as DEPRECATED_GET_OR_POST. The name is only used in log lines.
            default:
            case Method.DEPRECATED_GET_OR_POST:
                return "UKNOWN";
            case Method.GET:
                return "GET";
            case Method.POST:
                return "POST";
            case Method.PUT:
                return "PUT";
            case Method.DELETE:
                return "DELETE";
            case Method.PATCH:
                return "PATCH";
        }
    }

    private byte[] gunzip(byte[] input) throws IOException {
        GZIPInputStream is = null;
        ByteArrayOutputStream out = null;
        byte[] data;
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(input);
            is = new GZIPInputStream(bis);

            byte[] buffer = new byte[8192];
            int length = 0;
            out = new ByteArrayOutputStream();
            // Reads up to 8192 bytes per pass until read returns -1. Input that isn't valid gzip
            // throws IOException, which readBody catches.
            while ((length = is.read(buffer, 0, buffer.length)) != -1) {
                out.write(buffer, 0, length);
            }
            data = out.toByteArray();
        } finally {
            if (out != null) {
                out.close();
            }
            if (is != null) {
                is.close();
            }
        }
        return data;
    }

    private String readBody(NetworkResponse networkResponse) throws UnsupportedEncodingException {
        String dataString = null;
        if (gzipEnabled && isGzipped(networkResponse)) {
            byte[] data;
            try {
                data = gunzip(networkResponse.data);
                dataString = new String(data, "utf-8");
            } catch (IOException e) {
                AppUtils.logDebug(e.getMessage());
            }
        }
        // Reached when the reply wasn't gzip or decompression failed. The raw bytes are decoded as
        // UTF-8 whatever charset the headers name. With null data the method returns null.
        if (dataString == null && networkResponse.data != null) {
            dataString = new String(networkResponse.data, "utf-8");
        }
        if (dataString != null) {
            AppUtils.logEvent("Incoming", String.format("%s: url:%s status:%s %s ", methodName(getMethod()), getUrl(),
                    networkResponse.statusCode, dataString));
        } else {
            AppUtils.logEvent("Incoming", String.format("%s: url:%s status:%s %s", methodName(getMethod()), getUrl(),
                    networkResponse.statusCode, "Data was null"));
        }

        return dataString;
    }

    private void addDefaultHeaders() {
        addHeader("accept-language", Locale.getDefault().getLanguage());
        addHeader("content-type", "application/json; charset=utf-8");
        String userAgent = String.format("Android:API:%s_Model:%s,%s_AppCode:%s_AppName:%s_Package:%s_Product:%s",
                Build.VERSION.SDK_INT, Build.MANUFACTURER + Build.PRODUCT, Build.MODEL, AppUtils.getVersionCode(),
                AppUtils.getVersionName(), AppUtils.getPackageInfo().packageName, product);
        addHeader("accept-encoding", "gzip");
        addHeader("User-Agent", userAgent);
    }

    private boolean isGzipped(NetworkResponse response) {
        Map<String, String> headers = response.headers;
        if (headers == null || headers.isEmpty()) {
            return false;
        }
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // Name and value are both matched ignoring case, so "Content-Encoding: GZIP" counts.
            if (header.getKey().equalsIgnoreCase("content-encoding") && header.getValue().equalsIgnoreCase("gzip")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shared by the null-model case and the exception case. The returned error carries the raw
     * network response.
     */
    private Response<BaseResponse<T>> errorResult(NetworkResponse networkResponse) {
        TrackingRequestManager.getInstance().removeRequest(this);
        DeferredRequestManager.getInstance().removeRequest(this);

        return Response.error(new VolleyError(networkResponse));
    }

    @Override
    protected Response<BaseResponse<T>> parseNetworkResponse(NetworkResponse response) {
        if (responseType == null) {
            return null;
        }
        try {
            Cache.Entry cacheEntry = null;
            // Zero, the default, leaves cacheEntry null, so Response.success gives Volley nothing
            // to store.
            if (cacheMinutes != 0) {
                cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
                if (cacheEntry == null) {
                    cacheEntry = new Cache.Entry();
                }
                // after half of the cache time the cache will be hit, but also refreshed on background
                final long cacheHitButRefreshed = cacheMinutes * 60 * 1000 / 2;
                final long cacheExpired = cacheMinutes * 60 * 1000; // after cacheMinutes the cache will be expired
                long now = System.currentTimeMillis();
                // Example: cacheMinutes = 10 gives softTtl = now + 300000 ms and ttl = now +
                // 600000 ms. These replace whatever parseCacheHeaders derived from the server's
                // headers.
                final long softExpire = now + cacheHitButRefreshed;
                final long ttl = now + cacheExpired;
                // Stores response.data as received, together with the response headers below, so a
                // later cache hit goes through the same gzip check and parsing.
                cacheEntry.data = response.data;
                cacheEntry.softTtl = softExpire;
                cacheEntry.ttl = ttl;
                String headerValue;
                headerValue = response.headers.get("Date");
                if (headerValue != null) {
                    cacheEntry.serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
                }
                headerValue = response.headers.get("Last-Modified");
                if (headerValue != null) {
                    cacheEntry.lastModified = HttpHeaderParser.parseDateAsEpoch(headerValue);
                }
                cacheEntry.responseHeaders = response.headers;
            }
            String body = readBody(response);
            BaseResponseType type = new BaseResponseType(responseType);

            BaseResponse<T> responseModel = serializer.fromJson(body, type);
            // A null model is not delivered but turned into an error result.
            if (responseModel != null) {
                // Attaches the reply's headers to the model so listeners can read them.
                responseModel.setHeaders(response.headers);
                return Response.success(responseModel, cacheEntry);
            } else {
                return errorResult(response);
            }
        } catch (Exception e) {
            AppUtils.logException(e);
            return errorResult(response);
        }
    }

    /**
     * Creates the map on first use. A repeated key replaces the earlier value. Keys are
     * case-sensitive, so "content-type" and "Content-Type" would be two separate entries.
     */
    public void addHeader(String key, String value) {
        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.put(key, value);
    }

    boolean isCacheable() {
        return !noCache;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        if (headers == null) {
            headers = new HashMap<>();
        }
        // Defaults are re-added only to an empty map. X-BuildNumber is written on every call,
        // overwriting its previous value.
        if (gzipEnabled && headers.isEmpty()) {
            addDefaultHeaders();
        }
        addHeader("X-BuildNumber", Integer.toString(AppUtils.getVersionCode()));
        return headers;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    @Override
    protected void deliverResponse(BaseResponse<T> response) {
        super.deliverResponse(response);

        // Runs after the listener has been called, so listeners still find this request registered
        // in both managers.
        TrackingRequestManager.getInstance().removeRequest(this);
        DeferredRequestManager.getInstance().removeRequest(this);
    }

    @Override
    public void deliverError(VolleyError error) {
        super.deliverError(error);

        TrackingRequestManager.getInstance().removeRequest(this);
        DeferredRequestManager.getInstance().removeRequest(this);
    }

    public void setCacheMinutes(long cacheMinutes) {
        this.cacheMinutes = cacheMinutes;
    }

    public String getProduct() {
        return product;
    }

    public void setMultipart(boolean multipart) {
        this.multipart = multipart;
    }

    public void setSerializer(Serializer serializer) {
        this.serializer = serializer;
    }

    /**
     * Converts seconds to milliseconds, so 15 becomes 15000, and passes it to BackoffRetryPolicy
     * together with 1 and 1.0F.
     */
    public void configureRetry(boolean canRetry, int seconds) {
        setRetryPolicy(new BackoffRetryPolicy(canRetry, seconds * 1000, 1, 1.0F));
    }
}
