/*
 * A Volley string request that logs each call, sends default headers and decodes the reply as
 * text. decodeResponse gunzips the body when Content-Encoding is gzip and decodes it with the
 * charset named in Content-Type. If decompression fails, it falls back to the raw bytes.
 * parseNetworkResponse removes the request from TrackingRequestManager before returning, and
 * deliverError removes it again. Replies are never cached, because the success result carries no
 * cache entry. setBody replaces the params-based body with the given string, encoded as UTF-8.
 */
package common.network;

import android.os.Build;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.kaizengaming.betano.R;

import common.helpers.AppUtils;
import common.helpers.BackoffRetryPolicy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class GzipStringRequest extends StringRequest {

    /**
     * Always true, so getHeaders and decodeResponse always take their gzip branches.
     */
    private boolean gzipEnabled = true;

    /**
     * Kept here because deliverResponse calls it directly instead of going through StringRequest.
     */
    private final Response.Listener<String> listener;
    private Map<String, String> headers;
    private String body;

    public GzipStringRequest(int method, String url, boolean gzipEnabled, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);

        this.listener = listener;

        // Filling the map here means getHeaders returns it unchanged.
        addDefaultHeaders();

        AppUtils.logEvent("Outgoing", String.format("%s: url: %s ", methodName(method), url));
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
            // Copies 8192-byte chunks until end of stream. Non-gzip input throws IOException,
            // which decodeResponse swallows.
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

    private String decodeResponse(NetworkResponse networkResponse) throws UnsupportedEncodingException {
        String dataString = null;
        // Volley's parser falls back to the given default when Content-Type names no charset, so
        // unlabelled text is decoded as UTF-8.
        String charset = HttpHeaderParser.parseCharset(networkResponse.headers, "UTF-8");
        if (gzipEnabled && isGzipped(networkResponse)) {
            byte[] data;
            try {
                data = gunzip(networkResponse.data);
                dataString = new String(data, charset);
            } catch (IOException e) {
                // fall back to the raw body below
            }
        }
        // Covers both a reply that isn't gzip and a failed decompression.
        if (dataString == null) {
            dataString = new String(networkResponse.data, charset);
        }
        // An empty string is logged with the same "Data was null" text as a missing body.
        if (AppUtils.isNonEmptyString(dataString)) {
            AppUtils.logEvent("Incoming", String.format(" %s: url:%s %s", methodName(getMethod()), getUrl(), dataString));
        } else {
            AppUtils.logEvent("Incoming", String.format(" %s: url:%s %s", methodName(getMethod()), getUrl(), "Data was null"));
        }

        return dataString;
    }

    private void addDefaultHeaders() {
        addHeader("Accept-Language", Locale.getDefault().getLanguage());
        addHeader("Content-Type", "application/json; charset=utf-8");
        String userAgent = String.format("Android:_API:%s_Model:%s,%s_AppCode:%s_AppName:%s_Package:%s_Product:%s",
                Build.VERSION.SDK_INT, Build.MANUFACTURER + Build.PRODUCT, Build.MODEL, AppUtils.getVersionCode(),
                AppUtils.getVersionName(), AppUtils.getPackageInfo().packageName, AppUtils.getString(R.string.product));

        addHeader("Accept-Encoding", "gzip");
        addHeader("User-Agent", userAgent);
    }

    private boolean isGzipped(NetworkResponse response) {
        Map<String, String> headers = response.headers;
        // The key must be exactly "Content-Encoding" for containsKey to match, while the value is
        // compared ignoring case.
        return headers != null && !headers.isEmpty()
                && headers.containsKey("Content-Encoding")
                && headers.get("Content-Encoding").equalsIgnoreCase("gzip");
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String dataString = "";
        try {
            dataString = decodeResponse(response);
        } catch (UnsupportedEncodingException e) {
            TrackingRequestManager.getInstance().removeRequest(this);
            return Response.error(new VolleyError(response));
        }

        TrackingRequestManager.getInstance().removeRequest(this);
        // A null cache entry means Volley keeps nothing for this reply.
        return Response.success(dataString, null);
    }

    /**
     * A null body leaves StringRequest's own body (its params) in place.
     */
    public void setBody(String body) {
        this.body = body;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        if (body == null) {
            return super.getBody();
        }
        try {
            // The string is sent as UTF-8, matching the charset in the default Content-Type
            // header.
            return body.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            return super.getBody();
        }
    }

    public void addHeader(String key, String value) {
        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.put(key, value);
    }

    @Override
    protected void deliverResponse(String response) {
        // A null listener drops the result. Tracking removal has already happened in
        // parseNetworkResponse.
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        super.deliverError(error);

        TrackingRequestManager.getInstance().removeRequest(this);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        if (headers == null) {
            headers = new HashMap<>();
        }
        // Unlike the JSON request, no X-BuildNumber header is added here.
        if (gzipEnabled && headers.isEmpty()) {
            addDefaultHeaders();
        }
        return headers;
    }


    private String methodName(int method) {
        switch (method) {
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

    public void configureRetry(boolean canRetry, int seconds) {
        setRetryPolicy(new BackoffRetryPolicy(canRetry, seconds * 1000, 1, 1.0F));
    }
}
