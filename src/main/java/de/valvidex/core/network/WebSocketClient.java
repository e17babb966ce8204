/*
 * Owns one OkHttp websocket to the current environment's websocket URL and sends
 * MessagePack-packed requests over it. The WebSocketEventListener bound here sets connected on
 * open and fans binary messages out to the MessageListeners. On failure it clears the flags and
 * reconnects unless disconnect set closedByUser. The connection flags are plain fields written by
 * both classes.
 */
package de.valvidex.core.network;

import de.valvidex.ai.websocket.Corners;
import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.WebSocketRequest;
import de.valvidex.ai.websocket.messagepack.MessagePackHelper;
import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.util.ElapsedTimer;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.core.util.SentryLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;

import okio.ByteString;

public class WebSocketClient implements MessageQueue {

  public static WebSocketClient instance;
  public static int instanceCounter = 0;
  public boolean closedByUser;
  public WebSocketRequest lastRequest;
  public SessionState lastState;
  public Runnable fallbackAction;
  public WebSocketEventListener listener;
  public OkHttpClient httpClient;
  public String sessionKey;
  public boolean connected;
  public boolean connecting;
  public WebSocket webSocket;
  public List<MessageListener> messageListeners;

  public WebSocketClient(String sessionKey) {
    this.initialize(sessionKey);
  }

  public void sendSecurityFeature(SessionState state, byte[] image, Corners corners, int type, long timeStamp) {
    WebSocketRequest request = RequestFactory.createSecurityFeatureRequest(
        type,
        this.sessionKey,
        state,
        image,
        corners,
        timeStamp
    );

    this.send(request, state);
  }

  public void addListener(MessageListener messageListener) {
    this.messageListeners.add(messageListener);
  }

  /**
   * Replaces the HTTP client, event listener and listener list and clears every flag, but leaves
   * webSocket unchanged.
   */
  public final void initialize(String sessionKey) {
    // OkHttp pings every five seconds, so a dead connection is reported through onFailure.
    httpClient = new OkHttpClient.Builder()
        .pingInterval(5, TimeUnit.SECONDS)
        .build();
    listener = new WebSocketEventListener(this);
    this.messageListeners = new ArrayList<>();
    this.sessionKey = sessionKey;
    new ElapsedTimer().reset();
    this.lastRequest = null;
    this.lastState = null;
    this.fallbackAction = null;
    this.closedByUser = false;
    this.connected = false;
    this.connecting = false;
  }

  public void connect() {
    this.closedByUser = false;
    if (IDnowCommonUtils.isNetworkAvailable(IDnowOrchestrator.applicationContext)) {
      Request request = new Request.Builder()
          .url(ServerEnvironment.getBaseUrl(
              IDnowOrchestrator.settings.idnowId,
              ServerEnvironment.EndpointType.WEBSOCKET
          ))
          .build();

      // Returns while an attempt or an open socket exists. connecting is cleared only by the
      // overflow path in send, by disconnect or by onFailure, and not on open.
      if (this.connecting) {
        return;
      }
      this.webSocket = httpClient.newWebSocket(request, listener);
      this.connecting = true;
    } else if (this.fallbackAction != null) {
      fallbackAction.run();
    }
  }

  public final boolean send(WebSocketRequest request, SessionState state) {
    final WebSocketRequest req = request;
    Objects.toString(request.getCommand());
    Objects.toString(state);

    boolean sent = false;
    try {
      byte[] message = MessagePackHelper.packRequest(req);

      // Example: 19,900,000 bytes queued plus a 30,000-byte message makes 19,930,000, which
      // reaches the limit. A null socket throws here and is caught, so send returns false.
      if (webSocket.queueSize() + message.length >= 19922944L) {
        SentryLogger.addBreadcrumb(
            "WebSockets",
            "Buffer Size: " +
                webSocket.queueSize() +
                " With: " +
                message.length +
                " Exceeded Limit: " +
                19922944L,
            io.sentry.event.Breadcrumb.Level.INFO
        );

        // Front security feature messages are only dropped; any other state cancels the socket and
        // clears both flags, leaving closedByUser as it was.
        if (state == SessionState.FRONT_SECURITY_FEATURE) {
          return false;
        } else {
          webSocket.cancel();
          connected = false;
          connecting = false;
          return false;
        }
      }

      // Reconnect commands are not recorded, so lastRequest keeps the last real request, and
      // recording happens even when not connected.
      if (Command.RECONNECT != req.getCommand()) {
        this.lastRequest = request;
        this.lastState = state;
      }

      if (this.connected) {
        SentryLogger.addBreadcrumb(
            "WebSockets",
            ">> Sending " + req.getCommand(),
            io.sentry.event.Breadcrumb.Level.INFO
        );
        sent = webSocket.send(ByteString.of(message));
      }
    } catch (Exception e) {
      System.out.println(e.getMessage());
    }
    // True only when connected and OkHttp accepted the message.
    return sent;
  }

  /**
   * Sets closedByUser first so a later failure does not reconnect; with no socket it returns
   * before clearing fallbackAction.
   */
  public void disconnect() {
    this.closedByUser = true;
    this.connected = false;
    this.connecting = false;
    if (this.webSocket == null) {
      return;
    }

    this.webSocket.close(1000, "Normal disconnect");
    this.webSocket = null;
    this.fallbackAction = null;
  }

  /**
   * Locks on the class so increments from all instances are counted once each, and the first call
   * returns 1.
   */
  public int nextConnectionId() {
    synchronized (WebSocketClient.class) {
      return ++instanceCounter;
    }
  }

  public interface MessageListener {

    void onOpen();
    void onMessage(byte[] message);
  }
}
