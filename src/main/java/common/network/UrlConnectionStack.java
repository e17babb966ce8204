/*
 * Runs each Volley request on a new connection from openConnection, which subclasses may override
 * to supply their own. It copies the request's timeout and merged headers onto the connection,
 * picks the HTTP verb from the request's method code, and writes any body. It then wraps the
 * status, headers and response stream in a Volley HttpResponse. Responses without a body are
 * disconnected here. Other responses keep the connection open, because Volley reads the stream
 * after this returns.
 */
package common.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Volley's HTTP stack over the {@link HttpURLConnection}s that {@link #openConnection} opens. A request's body goes
 * out with POST, PUT, PATCH and DELETE alike (the betslip's removals send theirs with DELETE, which Volley's
 * HurlStack sends without one).
 */
public class UrlConnectionStack extends BaseHttpStack {
    /**
     * Indexed by Volley's Request.Method codes, so the order must match them: GET is 0, POST is 1
     * and so on, up to PATCH at 7.
     */
    private static final String[] METHODS = {"GET", "POST", "PUT", "DELETE", "HEAD", "OPTIONS", "TRACE", "PATCH"};

    protected HttpURLConnection openConnection(URL url) throws IOException {
        return (HttpURLConnection) url.openConnection();
    }

    @Override
    public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders) throws IOException, AuthFailureError {
        HttpURLConnection connection = openConnection(new URL(request.getUrl()));
        connection.setConnectTimeout(request.getTimeoutMs());
        connection.setReadTimeout(request.getTimeoutMs());
        connection.setUseCaches(false);
        connection.setDoInput(true);
        // The request's own headers are applied last, so on a name clash they win over the
        // additional ones.
        Map<String, String> headers = new HashMap<>(additionalHeaders);
        headers.putAll(request.getHeaders());
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        String method;
        byte[] body;
        // Code -1 has no slot in METHODS. The verb comes from the legacy post body instead: GET
        // when the body is null, POST otherwise.
        if (request.getMethod() == Request.Method.DEPRECATED_GET_OR_POST) {
            body = request.getPostBody();
            method = body == null ? "GET" : "POST";
        } else {
            method = METHODS[request.getMethod()];
            // A substring check on the verb name: "DELETE" is found, so a DELETE sends
            // request.getBody(). GET, HEAD, OPTIONS and TRACE match nothing and send no body.
            body = "POST PUT PATCH DELETE".contains(method) ? request.getBody() : null;
        }
        connection.setRequestMethod(method);
        if (body != null) {
            connection.setDoOutput(true);
            // The key check is exact, so only a header named exactly "Content-Type" overrides the
            // body's content type.
            if (!headers.containsKey("Content-Type")) {
                connection.setRequestProperty("Content-Type", request.getBodyContentType());
            }
            // The body must be written before getResponseCode below, which completes the request
            // and reads the reply.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
        }
        int status = connection.getResponseCode();
        if (status == -1) {
            throw new IOException("Could not retrieve response code from HttpUrlConnection.");
        }
        List<Header> responseHeaders = new ArrayList<>();
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            // HttpURLConnection reports the status line under a null key, which is skipped. Each
            // value of a multi-valued header becomes its own Header.
            if (header.getKey() != null) {
                for (String value : header.getValue()) {
                    responseHeaders.add(new Header(header.getKey(), value));
                }
            }
        }
        // HEAD replies and 1xx, 204 and 304 statuses have no body, so no stream is opened and the
        // connection is closed at once.
        if (method.equals("HEAD") || (status >= 100 && status < 200) || status == 204 || status == 304) {
            connection.disconnect();
            return new HttpResponse(status, responseHeaders);
        }
        InputStream content;
        // For error statuses getInputStream throws, and the body comes from the error stream
        // instead, which is null when the server sent none.
        try {
            content = connection.getInputStream();
        } catch (IOException e) {
            content = connection.getErrorStream();
        }
        // The content length is -1 when the server did not state one.
        return new HttpResponse(status, responseHeaders, connection.getContentLength(), content);
    }
}
