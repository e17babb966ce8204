// Stand-in for the old SignalR Java client (microsoft.aspnet.signalr.client, a fork whose
// HubConnection takes the headers to send), which no reachable registry serves. It is a working
// client: it speaks to the live-update hub of the backend stand-in over one WebSocket (OkHttp).
//
// Protocol (the backend stand-in's hub speaks the same):
//   - connect: a WebSocket to <url>/signalr/connect, where <url> is the HubConnection url with
//     http -> ws and https -> wss (a trailing '/' of the url is dropped); the headers given to
//     HubConnection/AutomaticTransport go on the upgrade request.
//   - invoke (client -> server), one JSON text frame:  {"H": hubName, "M": method, "A": [args...], "I": invocationId}
//   - its answer (server -> client):                  {"I": invocationId, "R": result}  or  {"I": invocationId, "E": error}
//     A string R is handed on as is, other JSON as its text, null as null.
//   - push (server -> client):                         {"H": hubName, "M": method, "A": [args...]}
//     dispatched to the hub's on(...) handlers by method name, case-insensitive, A[0] converted
//     with Gson to the handler's Class.
// States: start -> Connecting -> Connected (connected callback, start future done). A socket lost
// while Connected -> Reconnecting (reconnecting callback) and one new socket: open -> Connected
// (reconnected callback), lost -> Disconnected (closed callback). disconnect() -> Disconnected
// (closed callback). A socket lost while Connecting fails the start future, then closed.
package microsoft.aspnet.signalr.client.hubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;

import microsoft.aspnet.signalr.client.ConnectionState;
import microsoft.aspnet.signalr.client.LogLevel;
import microsoft.aspnet.signalr.client.Logger;
import microsoft.aspnet.signalr.client.SignalRFuture;
import microsoft.aspnet.signalr.client.transport.ClientTransport;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class HubConnection {
    private static final Gson gson = new Gson();
    private final String url;
    private final HashMap<String, String> headers;
    private static final java.util.logging.Logger LOG = java.util.logging.Logger.getLogger("SignalR");
    private final Logger logger = (message, level) -> LOG.log(level == LogLevel.Critical ? Level.WARNING : Level.FINE, message);
    private final Map<String, HubProxy> proxies = new ConcurrentHashMap<>();
    private final Map<String, SignalRFuture<String>> pending = new ConcurrentHashMap<>();
    private final AtomicInteger invocationIds = new AtomicInteger();
    private volatile ConnectionState state = ConnectionState.Disconnected;
    private ClientTransport transport;
    private volatile WebSocket socket;
    private SignalRFuture<Void> startFuture;
    private Runnable onConnected;
    private Runnable onReconnecting;
    private Runnable onReconnected;
    private Runnable onClosed;

    public HubConnection(String url, HashMap<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    public ConnectionState getState() {
        return state;
    }

    public Logger getLogger() {
        return logger;
    }

    public HubProxy createHubProxy(String hubName) {
        return proxies.computeIfAbsent(hubName.toLowerCase(Locale.ROOT), k -> new HubProxy(this, hubName));
    }

    public void connected(Runnable handler) {
        onConnected = handler;
    }

    public void reconnecting(Runnable handler) {
        onReconnecting = handler;
    }

    public void reconnected(Runnable handler) {
        onReconnected = handler;
    }

    public void closed(Runnable handler) {
        onClosed = handler;
    }

    public SignalRFuture<Void> start(ClientTransport clientTransport) {
        synchronized (this) {
            if (state != ConnectionState.Disconnected) return startFuture;
            transport = clientTransport;
            startFuture = new SignalRFuture<>();
            state = ConnectionState.Connecting;
        }
        open();
        return startFuture;
    }

    public void disconnect() {
        WebSocket ws;
        ConnectionState previous;
        synchronized (this) {
            previous = state;
            if (previous == ConnectionState.Disconnected) return;
            state = ConnectionState.Disconnected;
            ws = socket;
            socket = null;
        }
        logger.log("Disconnecting from " + url, LogLevel.Information);
        if (ws != null && !ws.close(1000, "disconnect")) ws.cancel();
        failPending(new IOException("The connection was stopped"));
        if (previous == ConnectionState.Connecting) startFuture.cancel();
        run(onClosed);
    }

    SignalRFuture<String> invoke(String hubName, String method, Object arg) {
        SignalRFuture<String> future = new SignalRFuture<>();
        WebSocket ws;
        synchronized (this) {
            ws = state == ConnectionState.Connected ? socket : null;
        }
        if (ws == null) {
            future.triggerError(new IllegalStateException("The connection is not active"));
            return future;
        }
        String id = String.valueOf(invocationIds.incrementAndGet());
        JsonArray args = new JsonArray();
        args.add(gson.toJsonTree(arg));
        JsonObject message = new JsonObject();
        message.addProperty("H", hubName);
        message.addProperty("M", method);
        message.add("A", args);
        message.addProperty("I", id);
        pending.put(id, future);
        logger.log("Invoke " + message, LogLevel.Verbose);
        if (!ws.send(message.toString())) {
            pending.remove(id);
            future.triggerError(new IOException("The message could not be sent"));
        }
        return future;
    }

    private String connectUrl() {
        String base = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
        if (base.startsWith("https://")) base = "wss://" + base.substring("https://".length());
        else if (base.startsWith("http://")) base = "ws://" + base.substring("http://".length());
        return base + "/signalr/connect";
    }

    private void open() {
        Listener listener = new Listener();
        WebSocket ws = transport.connect(connectUrl(), listener);
        synchronized (this) {
            if (state == ConnectionState.Connecting || state == ConnectionState.Reconnecting) socket = ws;
            else ws.cancel();
        }
        listener.ready.countDown();
    }

    private void onOpen(WebSocket ws) {
        ConnectionState previous;
        synchronized (this) {
            if (ws != socket) return;
            previous = state;
            state = ConnectionState.Connected;
        }
        logger.log("Connected to " + url, LogLevel.Information);
        if (previous == ConnectionState.Connecting) {
            run(onConnected);
            startFuture.setResult(null);
        } else if (previous == ConnectionState.Reconnecting) {
            run(onReconnected);
        }
    }

    private void onLost(WebSocket ws, Throwable cause) {
        ConnectionState previous;
        synchronized (this) {
            if (ws != socket) return;
            previous = state;
            socket = null;
            state = previous == ConnectionState.Connected ? ConnectionState.Reconnecting : ConnectionState.Disconnected;
        }
        logger.log("Connection lost (" + previous + "): " + cause, LogLevel.Information);
        failPending(cause);
        if (previous == ConnectionState.Connected) {
            run(onReconnecting);
            if (state == ConnectionState.Reconnecting) open();
        } else {
            if (previous == ConnectionState.Connecting) startFuture.triggerError(cause);
            run(onClosed);
        }
    }

    private void onText(String text) {
        JsonObject message;
        try {
            message = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            logger.log("Not a hub message: " + text, LogLevel.Critical);
            return;
        }
        if (message.has("I") && (message.has("R") || message.has("E"))) {
            SignalRFuture<String> future = pending.remove(message.get("I").getAsString());
            if (future == null) return;
            JsonElement error = message.get("E");
            if (error != null && !error.isJsonNull()) {
                future.triggerError(new Exception(error.isJsonPrimitive() ? error.getAsString() : error.toString()));
            } else {
                JsonElement result = message.get("R");
                future.setResult(result == null || result.isJsonNull() ? null
                        : result.isJsonPrimitive() ? result.getAsString() : result.toString());
            }
        } else if (message.has("M") && message.has("H")) {
            HubProxy proxy = proxies.get(message.get("H").getAsString().toLowerCase(Locale.ROOT));
            JsonElement args = message.get("A");
            if (proxy != null) proxy.onPush(message.get("M").getAsString(), args != null && args.isJsonArray() ? args.getAsJsonArray() : new JsonArray());
        }
    }

    private void failPending(Throwable cause) {
        List<SignalRFuture<String>> futures = new ArrayList<>(pending.values());
        pending.clear();
        for (SignalRFuture<String> future : futures) future.triggerError(cause);
    }

    private void run(Runnable handler) {
        if (handler != null) handler.run();
    }

    /**
     * Events of one socket; those of a socket that is no longer the current one are ignored. Each
     * waits until open() has recorded the socket, which OkHttp may report open before.
     */
    private class Listener extends WebSocketListener {
        private final CountDownLatch ready = new CountDownLatch(1);

        private void awaitRecorded() {
            try {
                ready.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        @Override
        public void onOpen(WebSocket ws, Response response) {
            awaitRecorded();
            HubConnection.this.onOpen(ws);
        }

        @Override
        public void onMessage(WebSocket ws, String text) {
            awaitRecorded();
            if (ws == socket) onText(text);
        }

        @Override
        public void onClosing(WebSocket ws, int code, String reason) {
            ws.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket ws, int code, String reason) {
            awaitRecorded();
            onLost(ws, new IOException("The connection was closed: " + code + " " + reason));
        }

        @Override
        public void onFailure(WebSocket ws, Throwable t, Response response) {
            awaitRecorded();
            onLost(ws, t);
        }
    }
}
