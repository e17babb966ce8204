/*
 * Keeps one shared SignalR hub connection and a set of reference-counted push subscriptions whose
 * updates feed SignalRDataStore. The add and set methods only record a PushTarget and bump its
 * per-page count. Once connected, resubscribeAll invokes subscribe for each recorded target on a
 * background task. Responses and later pushes are posted to a private handler thread, checked for
 * consecutive sequence numbers and handed to the store. Releases lower the count and unsubscribe
 * at zero. Errors, reconnecting and close events tear the connection down and schedule a new
 * connect, while recorded subscriptions survive for the next resubscribe.
 */
package gr.valdelor.sportsbook.signalR;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import common.constants.ApiUrls;
import common.helpers.AppUtils;
import common.helpers.LanguageObserver;
import common.helpers.NetworkMonitor;
import common.helpers.SiteConfigManager;

import gr.valdelor.sportsbook.constants.PushTarget;
import gr.valdelor.sportsbook.factories.SportsDataManager;
import gr.valdelor.sportsbook.helpers.serializers.GsonHelper;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import microsoft.aspnet.signalr.client.ConnectionState;
import microsoft.aspnet.signalr.client.Platform;
import microsoft.aspnet.signalr.client.SignalRFuture;
import microsoft.aspnet.signalr.client.http.android.AndroidPlatformComponent;
import microsoft.aspnet.signalr.client.hubs.HubConnection;
import microsoft.aspnet.signalr.client.hubs.HubProxy;
import microsoft.aspnet.signalr.client.hubs.SubscriptionHandler1;
import microsoft.aspnet.signalr.client.transport.AutomaticTransport;
import microsoft.aspnet.signalr.client.transport.ClientTransport;

public class SignalRClient {
    /**
     * Eager singleton: the constructor starts the handler thread, so the thread exists before any
     * method can post to it.
     */
    private static final SignalRClient instance = new SignalRClient();
    /**
     * Set while resubscribeAll loops, so an overlapping call returns without sending duplicate
     * subscribe invocations.
     */
    private boolean subscribing;
    private HubConnection hubConnection;
    private HubProxy hubProxy;
    /**
     * Seconds to wait for an invocation result; updateTimeout sets it to 8 or 12, and each
     * resetConnection grows it by 4 or 6.
     */
    private int timeoutSeconds;
    private ConnectionCallback connectionCallback;
    /**
     * Per-page-name retry counter, read by handleSubscriptionError and raised by recordTimeout.
     */
    private HashMap<String, Integer> errorCounts = new HashMap<>();
    private Handler handler = null;

    /**
     * Push handlers registered on the current hub proxy, keyed by page name; cleared on reset
     * because a new proxy has none.
     */
    private final java.util.HashMap<String, SubscriptionHandler1<String>> handlers = new HashMap<>();
    /**
     * Page names whose subscribe call returned data; invokeSubscription skips a target that is
     * both active and marked here.
     */
    private final ConcurrentHashMap<String, Boolean> subscribed = new ConcurrentHashMap<>();
    /**
     * Last sequence number s seen per page name, the baseline that isNextSequence compares each
     * push against.
     */
    private final HashMap<String, Integer> subscriptionIds = new HashMap<>();
    /**
     * Reference count per page name: addSubscription adds one, and releaseSubscription removes one
     * and unsubscribes when the count reaches zero.
     */
    private final HashMap<String, Integer> handlerCounts = new HashMap<>();

    /**
     * Targets wanted by callers, keyed by page name; kept across resets so resubscribeAll can
     * restore them.
     */
    private ConcurrentHashMap<String, PushTarget> activeSubscriptions = new ConcurrentHashMap<>();

    /**
     * Event subscriptions by event id, so a release by id finds the same PushTarget that was
     * added.
     */
    private HashMap<String, PushTarget> eventSubscriptions = new HashMap<>();

    /**
     * Sent with both the connection and the transport; holds the device id.
     */
    private final HashMap<String, String> headers = new HashMap<>();
    private PushTarget overview;
    private PushTarget betOfDay;
    private PushTarget virtualEvent;
    private PushTarget tagSubscription;
    private PushTarget liveOverview;
    private PushTarget mobileStreams;
    private PushTarget specialLeagueBetOfDay;
    private PushTarget eventsLite;
    private final SignalRDataStore subscriptionManager;

    /**
     * The handler thread is started before anything can schedule work, and the timeout gets its
     * base value.
     */
    private SignalRClient() {
        initHandlerThread();
        headers.put("x-device-id", AppUtils.getAndroidId());
        subscriptionManager = SignalRDataStore.getInstance();
        updateTimeout();
    }

    /**
     * Reuses one type 6 target and only changes its qualifier, so a new tag replaces the old
     * subscription key while the count still rises on every call.
     */
    public SignalRClient setTagSubscription(String tagName) {
        if (tagSubscription == null)
            tagSubscription = new PushTarget(6, 3);
        tagSubscription.setQualifier(tagName);
        addSubscription(tagSubscription);

        return this;
    }

    /**
     * Runs on the handler thread, where reconnectIfNeeded connects only in the foreground and when
     * no live connection exists.
     */
    public void scheduleConnectionCheck(long delayMillis) {
        handler.postDelayed(this::reconnectIfNeeded, delayMillis);
    }

    /**
     * Builds the arguments of a subscribe or unsubscribe invocation. For example, the tag target
     * (type 6, index 3) gets reason, browser, lang, isV3Connection=true, subscriptionKey set to
     * its qualifier and version 3.0.5. Bet of day (type 2, index 3) gets isV3Connection and
     * version 3.0.3. Event targets add their subject as eventId for type 0 and as EventId for type
     * 7, and platformId is sent only for a non-empty token.
     */
    private Map<String, String> buildRequestParams(PushTarget subscription, String reason) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("reason", reason);
        requestParams.put("browser", "Native - android");
        requestParams.put("lang", "el");

        if (AppUtils.isNonEmptyString(subscription.getToken())) {
            requestParams.put("platformId", subscription.getToken());
        }

        if (subscription.getIndex() == 3) {
            requestParams.put("isV3Connection", "true");
            if (subscription.getType() == 6) {
                requestParams.put("subscriptionKey", subscription.getQualifier());
                requestParams.put("version", "3.0.5");
            }
        }
        if (subscription.getType() == 2 || subscription.getType() == 8) {
            requestParams.put("version", "3.0.3");
        }
        if (subscription.getType() == 0) {
            requestParams.put("eventId", subscription.getSubject());
        }
        if (subscription.getType() == 7) {
            requestParams.put("EventId", subscription.getSubject());
        }
        return requestParams;
    }


    /**
     * Drops the proxy, the handlers and the subscribed marks, then disconnects, but keeps
     * activeSubscriptions and handlerCounts so the next connection can restore them. On network
     * type 1 the timeout goes 8, 12, 16 seconds after successive resets, until updateTimeout runs
     * again on received data.
     */
    public void resetConnection() {
        hubProxy = null;
        timeoutSeconds += NetworkMonitor.getInstance().getNetworkType() == 1 ? 4 : 6;
        handlers.clear();
        subscribed.clear();
        try {
            // Cancels every pending post on the handler thread, including scheduled resubscribes,
            // connection checks and queued messages.
            handler.removeCallbacksAndMessages(null);

        } catch (Exception e) {
            AppUtils.logException(e);
        }
        if (hubConnection != null) {
            try {
                hubConnection.disconnect();
            } catch (Exception e) {
                AppUtils.logEvent("SignalR", e.getMessage());
            }
        }
    }

    public HubConnection getHubConnection() {
        return hubConnection;
    }

    public SignalRDataStore getSubscriptionManager() {
        return subscriptionManager;
    }

    /**
     * Called when the count reaches zero. The target leaves activeSubscriptions before the
     * unsubscribe call, which lets the skip check in invokeSubscription pass. The handler and
     * subscribed entries are cleared last, so a later add registers afresh.
     */
    private void removeSubscription(PushTarget sub, int subRootType, String eventId) {
        activeSubscriptions.remove(sub.getPageName());
        if (eventSubscriptions != null && !eventSubscriptions.isEmpty() && eventSubscriptions.containsKey(eventId)) {
            eventSubscriptions.remove(eventId);
            subscriptionManager.removeEvent(eventId);
        }

        if (subRootType == 7)
            subscriptionManager.clearVirtualEvent();

        // Unsubscribe is sent only on a live connection; otherwise only the local state is
        // cleared.
        if (hubConnection != null && hubConnection.getState() == ConnectionState.Connected) {
            try {
                if (hubProxy != null) hubProxy.removeSubscription(sub.getPushName(sub.getSubject()));
                invokeSubscriptionAsync("unsubscribe", sub, "");
            } catch (Exception e) {
                AppUtils.logException(e);
            }
        }
        handlers.remove(sub.getPageName());
        subscribed.remove(sub.getPageName());
    }

    private void onWarmup() {
    }

    public void setConnectionCallback(ConnectionCallback connectionCallback) {
        this.connectionCallback = connectionCallback;
    }

    /**
     * Each add method creates its target once and reuses it, adding one to its count per call, so
     * every add needs a matching release before the unsubscribe happens.
     */
    public SignalRClient addEventsLite() {
        if (this.eventsLite == null)
            this.eventsLite = new PushTarget(5, 3);
        addSubscription(this.eventsLite);
        return this;
    }

    public SignalRClient addLiveOverview() {
        if (this.liveOverview == null)
            this.liveOverview = new PushTarget(1, 3);
        addSubscription(this.liveOverview);
        return this;
    }

    /**
     * Does nothing, and adds no count, when the server config disables streams.
     */
    public SignalRClient addMobileStreams() {
        if (SiteConfigManager.getInstance().getServerConfig().isStreamsDisabled()) {
            return this;
        }
        if (this.mobileStreams == null)
            this.mobileStreams = new PushTarget(3, 2, null, "4");
        addSubscription(this.mobileStreams);
        return this;
    }

    public SignalRClient addOverview() {
        if (this.overview == null)
            this.overview = new PushTarget(4, 2, null, "4");
        addSubscription(this.overview);
        return this;
    }

    public SignalRClient addBetOfDay() {
        if (this.betOfDay == null)
            this.betOfDay = new PushTarget(2, 3, null, "4");
        addSubscription(this.betOfDay);
        return this;
    }

    public SignalRClient addSpecialLeagueBetOfDay() {
        if (this.specialLeagueBetOfDay == null)
            this.specialLeagueBetOfDay = new PushTarget(8, 3, null, "4");
        addSubscription(this.specialLeagueBetOfDay);
        return this;
    }

    /**
     * Keeps a single type 7 target and moves it to the given event id.
     */
    public SignalRClient setVirtualEvent(String eventId) {
        if (this.virtualEvent == null)
            this.virtualEvent = new PushTarget(7, 3, eventId);
        else if (!this.virtualEvent.getSubject().equals(eventId))
            this.virtualEvent.setSubject(eventId);

        addSubscription(this.virtualEvent);
        return this;
    }

    /**
     * Creates a new target on each call and replaces any stored one for the same id, so later
     * releases by that id use this instance.
     */
    public SignalRClient addEventSubscription(String eventId) {
        PushTarget pushTarget = new PushTarget(0, 3, eventId);
        if (eventSubscriptions == null) eventSubscriptions = new HashMap<>();
        eventSubscriptions.put(eventId, pushTarget);
        addSubscription(pushTarget);
        return this;
    }

    /**
     * Releases listeners immediately or with delay
     *
     * @param type    the subscription type
     * @param delayed whether to wait five seconds before releasing
     */
    public void releaseLater(int type, boolean delayed) {
        // Passes no id or qualifier, so the release targets the shared type-level subscription.
        scheduleRelease(type, null, null, delayed);
    }

    public static SignalRClient getInstance() {
        return instance;
    }

    /**
     * Connects when there is no connection or it is Disconnected, resubscribes after 800 ms when
     * Connected, and does nothing in other states such as connecting.
     */
    public void ensureConnected() {
        if (hubConnection == null || hubConnection.getState() == ConnectionState.Disconnected) {
            connect();
        } else if (hubConnection.getState() == ConnectionState.Connected) {
            scheduleResubscribe();
        }
    }

    /**
     * Rebuilds the target that a release refers to. An event id found in eventSubscriptions
     * returns the stored target; otherwise a new index 3 target is built, with the qualifier set
     * only when it is non-empty.
     */
    private PushTarget findOrCreateSubscription(int type, String id, String qualifier) {
        PushTarget subscription;
        if (id == null || id.equals("")) {
            if (AppUtils.isNonEmptyString(qualifier)) {
                subscription = new PushTarget(type, 3, null);
                subscription.setQualifier(qualifier);
            } else {
                subscription = new PushTarget(type, 3, null);
            }
        } else {
            if (eventSubscriptions != null && !eventSubscriptions.isEmpty() && eventSubscriptions.containsKey(id)) {
                subscription = eventSubscriptions.get(id);
            } else {
                subscription = new PushTarget(type, 3, id);
            }
        }
        return subscription;
    }

    /**
     * Label used when logging pushes; it is null for an unlisted type, which makes registerHandler
     * fall back to handleUnknownData.
     */
    private String getSubscriptionLabel(PushTarget subscription) {
        String key;
        switch (subscription.getType()) {
            case 1:
                key = "LiveOverview";
                break;
            case 2:
                key = "Bet Of Day";
                break;
            case 0:
                key = String.format("Event %s", subscription.getSubject());
                break;
            case 3:
                key = "MobileStreams";
                break;
            case 4:
                key = "Overview";
                break;
            case 5:
                key = "Events Lite";
                break;
            case 6:
                key = subscription.getPageName();
                break;
            case 7:
                key = String.format("Virtual Event %s", subscription.getSubject());
                break;
            case 8:
                key = "Special League Bet Of Day";
                break;
            default:
                key = null;

        }
        return key;
    }

    /**
     * Returns without connecting while in the background or when no base URL is set.
     */
    private void connect() {
        if (!NetworkMonitor.getInstance().isForeground()) return;

        String url = String.format("%s", ApiUrls.getFallbackBaseUrl());
        if (!AppUtils.isNonEmptyString(url)) return;
        AppUtils.logEvent("SignalR", url);
        hubConnection = new HubConnection(url, headers);

        try {
            ClientTransport clientTransport = new AutomaticTransport(headers, hubConnection.getLogger());
            AppUtils.logEvent("SignalR", "Start signalR connection async. Client Transport " + clientTransport.getName());
            Platform.loadPlatformComponent(new AndroidPlatformComponent());
            // The proxy and every connection callback are set up before start, so no connection
            // event is missed.
            hubProxy = hubConnection.createHubProxy("sportsbookhub");
            hubProxy.on("warmup", this::onWarmup);
            hubConnection.connected(this::onConnected);
            hubConnection.reconnecting(this::onReconnecting);
            hubConnection.reconnected(this::onReconnected);
            hubConnection.closed(this::onClosed);

            // A failed start resets and retries through reconnectIfNeeded after timeoutSeconds
            // times 100 ms, for example 1200 ms when the timeout is 12.
            hubConnection
                    .start(clientTransport)
                    .onError(ex -> {
                        AppUtils.logException(ex);
                        resetConnection();
                        scheduleConnectionCheck(timeoutSeconds * 100L);
                    });

        } catch (Exception ex) {
            // A synchronous failure resets the connection but schedules no retry.
            AppUtils.logException(ex);
            resetConnection();
        }
    }

    private void onConnected() {
        notifyConnectionState("Connection Opened");
        scheduleResubscribe();
    }

    /**
     * Sends a subscribe for every wanted target, each on its own background task; targets already
     * subscribed return early in invokeSubscription.
     */
    private void resubscribeAll() {
        if (hubConnection != null && !subscribing) {
            subscribing = true;
            for (Map.Entry<String, PushTarget> entry : activeSubscriptions.entrySet()) {
                PushTarget value = entry.getValue();
                AppUtils.logEvent("SignalR", "Start subscribe on connection " + value.getPageName());
                invokeSubscriptionAsync("subscribe", value, "subscribing");
            }
            subscribing = false;
        }
    }

    /**
     * Does not wait for the library's own reconnect: the connection is torn down and its state
     * cleared here.
     */
    private void onReconnecting() {
        notifyConnectionState("Connection Reconnecting");
        resetConnection();
    }

    private void onReconnected() {
        notifyConnectionState("Connection Reconnected");
    }

    /**
     * Clears all pushed data and checks 400 ms later whether a new connection is needed.
     */
    private void onClosed() {
        notifyConnectionState("Connection Closed");
        subscriptionManager.clearAll();
        scheduleConnectionCheck(400);
    }

    private void notifyConnectionState(String connectionState) {
        if (connectionCallback != null) connectionCallback.onStateChanged();
        if (connectionState != null) AppUtils.logEvent("SignalR", connectionState);
    }

    /**
     * The 800 ms delay runs resubscribeAll on the handler thread, and the post is lost if
     * resetConnection clears the queue first.
     */
    private void scheduleResubscribe() {
        if (handler != null) {
            handler.postDelayed(this::resubscribeAll, 800);
        }
    }


    /**
     * Handles an invocation result on the handler thread. An unsubscribe or a null result clears
     * the data the target's type fed: live data and caches for type 1, the bet ad lists for types
     * 2 and 8, and the event entry for type 0. A subscribe result restores the timeout, stores its
     * sequence number s as the baseline for later pushes, dispatches the data and marks the page
     * subscribed.
     */
    private void updateSubscription(String message, final String action, PushTarget item) {
        String data;
        if (action.equals("unsubscribe") || message == null) {
            AppUtils.logEvent("SignalR", String.format("%s %s %s", "unsubscribe", item.getPageName(), message));
            switch (item.getType()) {
                case 1:
                    getSubscriptionManager().clearLive();
                    SportsDataManager.getInstance().clearCaches();
                    break;
                case 2:
                    if (getSubscriptionManager().getBetAds() != null)
                        getSubscriptionManager().getBetAds().clear();
                    break;
                case 8:
                    if (getSubscriptionManager().getPromoBetAds() != null)
                        getSubscriptionManager().getPromoBetAds().clear();
                    break;
                case 0:
                    String eventCategoryKey = item.getSubject();
                    if (AppUtils.isNonEmptyString(eventCategoryKey) && getSubscriptionManager().getLiveEventsById() != null && getSubscriptionManager().getLiveEventsById().containsKey(eventCategoryKey))
                        getSubscriptionManager().getLiveEventsById().remove(eventCategoryKey);
                    break;
            }
        } else {
            updateTimeout();
            data = decodePayload(item.getPageName(), message);
            JsonObject jsonTree = GsonHelper.getInstance().parseJsonTree(data).getAsJsonObject();
            int serial = jsonTree.get("s").getAsInt();
            subscriptionIds.put(item.getPageName(), serial);
            dispatchSubscription(item, data);
            subscribed.put(item.getPageName(), true);
        }
    }

    /**
     * Runs before the invocation is sent. Subscribe registers the push handler first, so pushes
     * that arrive right after the server accepts are caught. Unsubscribe removes the handler and
     * the stored sequence number.
     */
    private void handleSubscriptionMethod(PushTarget item, String action) {
        switch (action) {
            case "subscribe":

                AppUtils.logEvent("SignalR", "Subscription start: " + item.getPageName() + "  handlers:" + handlerCounts.get(item.getPageName()));
                registerHandler(item);
                break;
            case "unsubscribe":
                AppUtils.logEvent("SignalR", "Unsubscribe start: " + item.getPageName());

                if (hubProxy != null) hubProxy.removeSubscription(item.getPushName(item.getSubject()));
                subscriptionIds.remove(item.getPageName());
                break;
            default:
                AppUtils.logEvent("SignalR", "Unhandled subscription method called: " + action);
                break;
        }
    }

    /**
     * Ignored unless LanguageObserver reports enabled and the connection is Connected. Traced per
     * page: a first error finds no counter, sets it to 0 and resets the connection. Later errors
     * with a counter of 0 or 1 raise it to 1 or 2 and retry the same call, and at 2 it goes back
     * to 0 with another reset.
     */
    private void handleSubscriptionError(String method, PushTarget item, Throwable ex) {
        AppUtils.logEvent("SignalR", "Subscription Error " + item.getPageName() + "  " + ex.getMessage());

        if (!LanguageObserver.getInstance().isEnabled()) return;
        if (hubConnection != null
                && hubConnection.getState() == ConnectionState.Connected) {
            if (errorCounts == null) errorCounts = new HashMap<>();
            // retry a couple of times before dropping the whole connection
            if (errorCounts.get(item.getPageName()) != null && errorCounts.get(item.getPageName()) < 2) {
                recordTimeout(item);
                invokeSubscriptionAsync(method, item, "request fresh failed");
            } else {
                errorCounts.put(item.getPageName(), 0);
                resetConnection();
            }
        }
    }

    /**
     * Types 0 to 8 all take the same path; any other type is only logged.
     */
    private void dispatchSubscription(PushTarget item, String data) {
        AppUtils.logEvent("SignalR", String.format("%s %s %s", "subscribe", item.getPageName(), data));
        switch (item.getType()) {
            case 1:
            case 2:
            case 4:
            case 3:
            case 5:
            case 0:
            case 6:
            case 7:
            case 8:
                handleSubscriptionData(item, data);
                break;
            default:
                AppUtils.logEvent("SignalR", "Unhandled subscription type when parsing JSON result: " + item.getType());
        }
    }

    /**
     * Event types 0 and 7 update the store per event id through handleUpdate, and the other types
     * replace type-level data through handleMessage. A parse failure is logged and that update is
     * dropped.
     */
    private void handleSubscriptionData(PushTarget item, String data) {
        Boolean isVirtualEvent = item.getType() == 7 || item.getType() == 0;
        if (isVirtualEvent) {
            try {
                JsonElement jsonObject = GsonHelper.getInstance().parseJsonTree(data);
                subscriptionManager.handleUpdate(item.getType(), item.getSubject(), jsonObject);
            } catch (Exception ex) {
                AppUtils.logException(ex);
            }
        } else {
            try {

                JsonElement jsonObject = GsonHelper.getInstance().parseJsonTree(data);
                subscriptionManager.handleMessage(item.getType(), jsonObject);
            } catch (Exception ex) {
                AppUtils.logException(ex);
            }
        }
    }

    /**
     * Called at startup and on each subscribe result; it restores the base timeout of 8 seconds on
     * network type 1 and 12 otherwise.
     */
    private void updateTimeout() {
        timeoutSeconds = NetworkMonitor.getInstance().getNetworkType() == 1 ? 8 : 12;
    }

    /**
     * The invocation blocks for up to timeoutSeconds, so it runs off the handler thread.
     */
    private void invokeSubscriptionAsync(String method, PushTarget item, String reason) {
        AsyncTask.execute(() -> invokeSubscription(item, method, reason));
    }

    /**
     * Skips a target that is wanted and already subscribed, and skips a subscribe while in the
     * background. The hub method name is the action followed by the type name. Waiting on the
     * future turns a slow server into a timeout error for handleSubscriptionError, while the
     * result itself arrives through onInvokeDone.
     */
    private void invokeSubscription(PushTarget item, final String action, String reason) {
        if (activeSubscriptions.containsKey(item.getPageName())
                && subscribed.containsKey(item.getPageName())
                && subscribed.get(item.getPageName()) != null) return;
        if (action.equals("subscribe")) {
            if (!NetworkMonitor.getInstance().isForeground()) return;
        }
        handleSubscriptionMethod(item, action);
        // Returns when the proxy is gone, for example after a reset; resubscribeAll runs again
        // after the next connect.
        if (hubProxy == null) return;

        try {
            Map<String, String> param = buildRequestParams(item, reason);

            SignalRFuture<String> invocation = hubProxy.invokeWithString(
                    String.format(Locale.getDefault(), "%s%s", action, item.getTypeName()),
                    param)
                    .done(result -> onInvokeDone(action, item, result))
                    .onError(ex -> onInvokeError(action, item, ex));
            try {
                invocation.get(timeoutSeconds, TimeUnit.SECONDS);
            } catch (TimeoutException e) {
                handleSubscriptionError(action, item, e);
            } catch (Exception e) {
                AppUtils.logException(e);
            }
        } catch (Exception ex) {
            AppUtils.logException(ex);
        }
    }

    private void onInvokeError(String action, PushTarget item, Throwable ex) {
        handleSubscriptionError(action, item, ex);
    }

    /**
     * Moves the result onto the handler thread so it is processed in order with pushes.
     */
    private void onInvokeDone(String action, PushTarget item, String result) throws Exception {
        handler.post(() -> processSubscriptionCall(result, action, item));
    }

    private void processSubscriptionCall(String result, String action, PushTarget item) {
        updateSubscription(result, action, item);
    }


    private void reconnectIfNeeded() {
        if (!NetworkMonitor.getInstance().isForeground()) return;
        if (hubConnection == null || hubConnection.getState() == ConnectionState.Disconnected) {
            connect();
        }
    }

    /**
     * Uses new Handler() on the calling thread, so the caller needs a Looper, such as the main
     * thread. The delayed path waits 5000 ms, so a re-add within that time keeps the subscription
     * alive.
     */
    public void scheduleRelease(int type, String id, String qualifier, boolean delayed) {
        new Handler().postDelayed(() -> releaseSubscription(type, id, qualifier), delayed ? 5000 : 0);
    }

    /**
     * Synchronized with addSubscription; unknown page names are ignored. For example, two screens
     * adding the live overview give a count of 2. The first release leaves 1, and the second
     * reaches 0, removes the subscription and stores 0.
     */
    private synchronized void releaseSubscription(int type, String id, String qualifier) {
        PushTarget subscription = findOrCreateSubscription(type, id, qualifier);
        if (!handlerCounts.containsKey(subscription.getPageName())) return;
        int count = handlerCounts.get(subscription.getPageName());
        -- count;

        if (count <= 0) {
            count = 0;
            removeSubscription(subscription, type, id);
        }
        handlerCounts.put(subscription.getPageName(), count);
    }

    /**
     * Decompresses the payload when AppUtils.matchesPattern accepts it and otherwise uses it as
     * is; returns null if that fails.
     */
    private String decodePayload(String label, String warmupData) {
        String payloadString;
        try {
            if (AppUtils.matchesPattern(warmupData)) {
                payloadString = AppUtils.decompress(warmupData);
            } else payloadString = warmupData;
            AppUtils.logEvent("SignalR", label + " " + payloadString);
        } catch (Exception e) {
            payloadString = null;
            AppUtils.logException(e);
        }
        return payloadString;
    }

    /**
     * Registers once per page name. The handler is stored only after hubProxy.on succeeds, so
     * after a missing proxy or a failure the next subscribe tries again.
     */
    private void registerHandler(PushTarget item) {
        if (handlers.get(item.getPageName()) != null) return;
        String pushLabel = getSubscriptionLabel(item);
        SubscriptionHandler1<String> handler = pushLabel != null
                ? new SubscriptionHandler(item, pushLabel)
                : SignalRClient.this::handleUnknownData;

        if (hubProxy != null)
            try {
                hubProxy.on(item.getPushName(item.getSubject()), handler, String.class);
                handlers.put(item.getPageName(), handler);
            } catch (Exception e) {
                AppUtils.logException(e);
            }
    }

    private void handleUnknownData(String warmupData) {
        decodePayload("Unknown", warmupData);
    }


    /**
     * Records the target under its page name, keeping the first instance if one is already there,
     * and adds one to its count.
     */
    private synchronized void addSubscription(PushTarget subscription) {
        if (activeSubscriptions == null) activeSubscriptions = new ConcurrentHashMap<>();
        if (!activeSubscriptions.containsKey(subscription.getPageName())) {
            activeSubscriptions.put(subscription.getPageName(), subscription);
        }
        if (handlerCounts.containsKey(subscription.getPageName())) {
            int count = handlerCounts.get(subscription.getPageName());
            handlerCounts.put(subscription.getPageName(), ++count);
        } else {
            handlerCounts.put(subscription.getPageName(), 1);
        }
    }

    /**
     * Starts a missing counter at 0 and otherwise adds one.
     */
    private void recordTimeout(PushTarget item) {
        String key = item.getPageName();
        AppUtils.logEvent("SignalR", String.format("Subscription %s time out", key));
        if (errorCounts == null) errorCounts = new HashMap<>();
        int currentTimeoutCounts = 0;
        if (errorCounts.containsKey(key) && errorCounts.get(key) != null) {
            currentTimeoutCounts = errorCounts.get(key) + 1;
        }
        errorCounts.put(key, currentTimeoutCounts);
    }

    /**
     * All posted work runs serially on this one thread: message handling, invocation results,
     * resubscribes and connection checks.
     */
    private void initHandlerThread() {
        HandlerThread handlerThread = new HandlerThread("HandlerThread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }


    @FunctionalInterface
    public interface ConnectionCallback {
        void onStateChanged();
    }

    /**
     * Receives pushes for one target on the SignalR thread and processes them on the handler
     * thread.
     */
    private class SubscriptionHandler implements SubscriptionHandler1<String> {
        private final PushTarget subscription;
        private final String key;
        private final boolean isEventType;
        private final io.reactivex.functions.BiConsumer<PushTarget, String> callback;

        SubscriptionHandler(PushTarget subscription, String key) {
            this(subscription, key, null);
        }

        /**
         * With a callback, the decoded data goes to it instead of to handleSubscriptionData.
         */
        SubscriptionHandler(PushTarget subscription, String key, io.reactivex.functions.BiConsumer<PushTarget, String> callback) {
            this.subscription = subscription;
            this.key = key;
            this.callback = callback;
            this.isEventType = subscription.getType() == 7 || subscription.getType() == 0;
        }

        @Override
        public void run(String warmupData) {
            // Posting keeps pushes handled one at a time and in order with invocation results.
            handler.post(() -> this.handleMessage(warmupData));
        }

        // An out-of-order sequence number forces a fresh resubscription
        private boolean processResponse(String rawResponse, PushTarget subscription) {
            // For example, with 41 stored an incoming 42 passes and is stored, while 43, or no
            // stored value, fails. A failure re-adds the target before the immediate release runs,
            // so a positive count ends where it was. It then clears the subscribed mark and calls
            // ensureConnected, whose resubscribe sends this target again while skipping targets
            // that are still subscribed.
            JsonObject jsonTree = GsonHelper.getInstance().parseJsonTree(rawResponse).getAsJsonObject();
            if (!isNextSequence(subscription.getPageName(), jsonTree.get("s").getAsInt())) {
                scheduleRelease(subscription.getType(), subscription.getSubject(), subscription.getQualifier(), false);
                addSubscription(subscription);
                subscribed.remove(subscription.getPageName());
                ensureConnected();
                return false;
            }
            subscriptionIds.put(subscription.getPageName(), jsonTree.get("s").getAsInt());
            return true;
        }

        private boolean isNextSequence(String pageName, int newSequenceId) {
            Integer currentSequenceId = subscriptionIds.get(pageName);
            return currentSequenceId != null && newSequenceId - 1 == currentSequenceId;
        }


        /**
         * An out-of-order push for event types 0 and 7 is dropped unless its text contains
         * unavail; other types still apply the data after triggering the resubscribe.
         */
        private void handleMessage(String warmupData) {
            try {
                String decodedData = decodePayload(key, warmupData);
                boolean sequenceOk = processResponse(decodedData, subscription);
                if (!sequenceOk && isEventType && !decodedData.contains("unavail")) return;
                if (callback != null) {
                    callback.accept(subscription, decodedData);
                } else {
                    handleSubscriptionData(subscription, decodedData);
                }
            } catch (Exception ex) {
                AppUtils.logException(ex);
            }
        }
    }
}
