/*
 * Implements Volley's BaseHttpStack on OkHttp 3. executeRequest builds a fresh client for each
 * request with that request's timeout, the redirect setting, any supplied network interceptors and
 * a cookie jar shared with the WebView CookieManager. It then maps the Volley request's headers,
 * method and body onto an OkHttp request. The call runs synchronously on the calling thread. The
 * status, headers, length and body stream are returned as a Volley HttpResponse.
 */
package common.network;

import android.webkit.CookieManager;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpResponse;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * HTTP stack like {@link com.android.volley.toolbox.HurlStack} but with {@link okhttp3.Call} instead of
 * {@link java.net.HttpURLConnection}.
 */
public class OkHttpStack extends BaseHttpStack {

    /**
     * Applies to both plain redirects and redirects between HTTP and HTTPS.
     */
    private final boolean followRedirects;

    /**
     * May be null. The interceptors are registered as network interceptors, so they see each
     * network request, including redirect hops.
     */
    private final List<Interceptor> interceptors;

    /**
     * Create a OkHttpStack.
     *
     * @param interceptors List of interceptors added to OkHttpClient
     * @param followRedirects HttpClient will follow or not redirect
     */
    public OkHttpStack(List<Interceptor> interceptors, boolean followRedirects) {
        this.interceptors = interceptors;
        this.followRedirects = followRedirects;
    }

    private static RequestBody createRequestBody(com.android.volley.Request request) throws AuthFailureError {
        final byte[] body = request.getBody();
        // OkHttp rejects POST, PUT and PATCH without a body, so a null Volley body becomes an
        // empty one carrying the request's content type.
        return RequestBody.create(MediaType.parse(request.getBodyContentType()), body == null ? new byte[0] : body);
    }

    private List<Header> convertHeaders(Headers responseHeaders) {
        List<Header> headers = new ArrayList<Header>();
        for (int i = 0, size = responseHeaders.size(); i < size; i++) {
            final String name = responseHeaders.name(i), value = responseHeaders.value(i);
            // Entries without a name are skipped.
            if (name != null) {
                headers.add(new Header(name, value));
            }
        }
        return headers;
    }

    @Override
    public HttpResponse executeRequest(com.android.volley.Request<?> request, Map<String, String> additionalHeaders) throws IOException, AuthFailureError {
        // A new client, and so new connection state, is built for every request.
        OkHttpClient.Builder client = new OkHttpClient.Builder().followRedirects(followRedirects)
                .followSslRedirects(followRedirects).cookieJar(new WebViewCookieJar());
        // Volley's current timeout, for example 15000 ms, is applied separately to connect, read
        // and write.
        final int timeoutMs = request.getTimeoutMs();
        client.connectTimeout(timeoutMs, TimeUnit.MILLISECONDS);
        client.readTimeout(timeoutMs, TimeUnit.MILLISECONDS);
        client.writeTimeout(timeoutMs, TimeUnit.MILLISECONDS);

        Request.Builder okHttpRequestBuilder = new Request.Builder();
        okHttpRequestBuilder.url(request.getUrl());

        Map<String, String> headers = request.getHeaders();
        for (final String name : headers.keySet()) {
            okHttpRequestBuilder.addHeader(name, headers.get(name));
        }
        // addHeader appends rather than replaces, so a name present in both maps is sent twice.
        for (final String name : additionalHeaders.keySet()) {
            okHttpRequestBuilder.addHeader(name, additionalHeaders.get(name));
        }

        applyMethod(okHttpRequestBuilder, request);

        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                client.addNetworkInterceptor(interceptor);
            }
        }

        Call okHttpCall = client.build().newCall(okHttpRequestBuilder.build());
        // Blocks until the response headers arrive. Network failures and timeouts reach Volley as
        // IOException.
        Response okHttpResponse = okHttpCall.execute();

        int statusCode = okHttpResponse.code();
        ResponseBody body = okHttpResponse.body();
        // The stream is left open for Volley to consume.
        InputStream content = body != null ? body.byteStream() : null;
        // The long length is cast to int. OkHttp reports -1 when the length is unknown, and that
        // value is passed through.
        int contentLength = body == null ? 0 : (int) body.contentLength();
        HttpResponse response = new HttpResponse(statusCode,
                convertHeaders(okHttpResponse.headers()),
                contentLength,
                content);

        return response;
    }

    private static void applyMethod(Request.Builder builder, com.android.volley.Request<?> request) throws AuthFailureError {
        switch (request.getMethod()) {
            // With a body this is sent as POST. Without one, the builder keeps its default GET.
            case com.android.volley.Request.Method.DEPRECATED_GET_OR_POST: {
                final byte[] postBody = request.getBody();
                if (postBody != null) {
                    builder.post(RequestBody.create(MediaType.parse(request.getBodyContentType()), postBody));
                }
                break;
            }
            case com.android.volley.Request.Method.GET:
                builder.get();
                break;
            case com.android.volley.Request.Method.POST:
                builder.post(createRequestBody(request));
                break;

            case com.android.volley.Request.Method.PUT:
                builder.put(createRequestBody(request));
                break;

            case com.android.volley.Request.Method.DELETE:
                // DELETE also carries the Volley body, which is empty if there is none.
                builder.delete(createRequestBody(request));
                break;

            case com.android.volley.Request.Method.HEAD:
                builder.head();
                break;

            case com.android.volley.Request.Method.OPTIONS:
                builder.method("OPTIONS", null);
                break;

            case com.android.volley.Request.Method.TRACE:
                builder.method("TRACE", null);
                break;

            case com.android.volley.Request.Method.PATCH:
                builder.patch(createRequestBody(request));
                break;
            default:
                // Any other method code fails the request rather than guessing a method.
                throw new IllegalStateException("Unknown method type.");
        }
    }

    /** Cookie jar backed by the WebView {@link CookieManager}. */
    private static final class WebViewCookieJar implements CookieJar {

        private final CookieManager cookieManager;

        public WebViewCookieJar() {
            cookieManager = CookieManager.getInstance();
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            String urlString = url.toString();
            String cookiesString = cookieManager.getCookie(urlString);

            // An absent or empty cookie string for the URL yields no cookies.
            if (cookiesString != null && !cookiesString.isEmpty()) {
                // one cookie per ';'-separated entry
                String[] cookieHeaders = cookiesString.split(";");
                List<Cookie> cookies = new ArrayList<>(cookieHeaders.length);

                for (String header : cookieHeaders) {
                    // Each entry is parsed against the request URL, which supplies the domain and
                    // path that the WebView string doesn't carry.
                    cookies.add(Cookie.parse(url, header));
                }
                return cookies;
            } else {
                return Collections.emptyList();
            }
        }

        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            String urlString = url.toString();

            for (Cookie cookie : cookies) {
                // Each cookie is written in its Set-Cookie form, so the WebView also sees cookies
                // set by API responses.
                cookieManager.setCookie(urlString, cookie.toString());
            }
        }
    }
}
