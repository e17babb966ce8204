// Stand-in for the old SignalR Java client (microsoft.aspnet.signalr.client, a fork with
// invokeWithString), which no reachable registry serves: one hub on a HubConnection. Handlers
// are kept per push method name (case-insensitive); a push's first argument is converted with
// Gson to the Class given to on(...) (a String handler gets a JSON string as is, other JSON as text).
package microsoft.aspnet.signalr.client.hubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import microsoft.aspnet.signalr.client.LogLevel;
import microsoft.aspnet.signalr.client.SignalRFuture;

public class HubProxy {
    private static final Gson gson = new Gson();
    private final HubConnection connection;
    private final String hubName;
    private final Map<String, List<PushHandler>> subscriptions = new ConcurrentHashMap<>();

    private interface PushHandler {
        void run(JsonArray args);
    }

    HubProxy(HubConnection connection, String hubName) {
        this.connection = connection;
        this.hubName = hubName;
    }

    public void on(String eventName, SubscriptionHandler handler) {
        add(eventName, args -> handler.run());
    }

    public <E1> void on(String eventName, SubscriptionHandler1<E1> handler, Class<E1> parameter1) {
        add(eventName, args -> handler.run(convert(args, 0, parameter1)));
    }

    public void removeSubscription(String eventName) {
        if (eventName != null) subscriptions.remove(eventName.toLowerCase(Locale.ROOT));
    }

    /** Invokes the hub method with one argument; the result comes back as text. */
    public SignalRFuture<String> invokeWithString(String method, Object param) {
        return connection.invoke(hubName, method, param);
    }

    private void add(String eventName, PushHandler handler) {
        subscriptions.computeIfAbsent(eventName.toLowerCase(Locale.ROOT), k -> new CopyOnWriteArrayList<>()).add(handler);
    }

    /** Called by the connection for a push {"H": hub, "M": method, "A": [args]} to this hub. */
    void onPush(String method, JsonArray args) {
        List<PushHandler> handlers = method != null ? subscriptions.get(method.toLowerCase(Locale.ROOT)) : null;
        if (handlers == null) {
            connection.getLogger().log("No handler for " + hubName + "." + method, LogLevel.Verbose);
            return;
        }
        for (PushHandler handler : handlers) {
            try {
                handler.run(args);
            } catch (RuntimeException e) {
                connection.getLogger().log("Handler of " + method + " failed: " + e, LogLevel.Critical);
            }
        }
    }

    static <T> T convert(JsonArray args, int index, Class<T> type) {
        JsonElement element = args != null && args.size() > index ? args.get(index) : null;
        if (element == null || element.isJsonNull()) return null;
        if (type == String.class) {
            return type.cast(element.isJsonPrimitive() ? element.getAsString() : element.toString());
        }
        return gson.fromJson(element, type);
    }
}
