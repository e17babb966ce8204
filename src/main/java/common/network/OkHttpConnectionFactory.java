/*
 * Wraps an OkHttp 2 client in an OkUrlFactory and hands its HttpURLConnections to
 * UrlConnectionStack, with redirects optionally turned off.
 */
package common.network;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens {@link HttpURLConnection}s through OkHttp.
 */
public class OkHttpConnectionFactory extends UrlConnectionStack {
    private final OkUrlFactory client;
    private boolean followRedirects;

    /* Create with a client using default settings. */
    public OkHttpConnectionFactory(boolean followRedirects) {
        this(new OkHttpClient(), followRedirects);
    }

    public OkHttpConnectionFactory(OkHttpClient client, boolean followRedirects) {
        // A null client fails at construction rather than on the first request.
        if (client == null) throw new NullPointerException("Client must not be null.");
        this.client = new OkUrlFactory(client);
        this.followRedirects = followRedirects;
    }

    @Override protected HttpURLConnection openConnection(URL url) throws IOException {
        HttpURLConnection connection = client.open(url);
        // When followRedirects is true, the connection keeps whatever redirect setting
        // OkUrlFactory gave it.
        if (!followRedirects) {
            connection.setInstanceFollowRedirects(false);
        }
        return connection;
    }
}
