// Stand-in for the old SignalR Java client (microsoft.aspnet.signalr.client, a fork), which no
// reachable registry serves. The fork's AutomaticTransport takes the headers to send and the
// connection's logger; here it always speaks WebSocket, through OkHttp (served).
package microsoft.aspnet.signalr.client.transport;

import java.util.HashMap;
import java.util.Map;

import microsoft.aspnet.signalr.client.LogLevel;
import microsoft.aspnet.signalr.client.Logger;
import microsoft.aspnet.signalr.client.Platform;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class AutomaticTransport implements ClientTransport {
    private static final OkHttpClient client = new OkHttpClient();
    private final HashMap<String, String> headers;
    private final Logger logger;

    public AutomaticTransport(HashMap<String, String> headers, Logger logger) {
        this.headers = headers != null ? new HashMap<>(headers) : new HashMap<>();
        this.logger = logger;
    }

    @Override
    public String getName() {
        return "Automatic";
    }

    @Override
    public WebSocket connect(String url, WebSocketListener listener) {
        Request.Builder request = new Request.Builder().url(url).header("User-Agent", Platform.getUserAgent());
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (header.getKey() != null && header.getValue() != null) request.header(header.getKey(), header.getValue());
        }
        if (logger != null) logger.log("WebSocket connecting to " + url, LogLevel.Information);
        return client.newWebSocket(request.build(), listener);
    }
}
