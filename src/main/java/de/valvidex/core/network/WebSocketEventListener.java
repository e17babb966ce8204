/*
 * Relays OkHttp websocket events to the owning WebSocketClient: it sets the connection flags,
 * passes binary messages to the client's message listeners in order and reconnects after a failure
 * unless the user disconnected.
 */
package de.valvidex.core.network;

import de.valvidex.core.IDnowOrchestrator;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class WebSocketEventListener extends WebSocketListener {
  public WebSocketClient client;

  public WebSocketEventListener(WebSocketClient client) {
    this.client = client;
  }

  @Override
  public void onOpen(WebSocket webSocket, Response response) {
    this.client.connected = true;
    for (int i = 0; i < this.client.messageListeners.size(); i++) {
      this.client.messageListeners.get(i).onOpen();
    }
  }

  @Override
  public void onMessage(WebSocket webSocket, String message) {}

  @Override
  public void onMessage(WebSocket webSocket, ByteString bytes) {
    // Empty frames are dropped, and text frames are ignored by the other onMessage.
    if (bytes.size() == 0 || bytes.toByteArray() == null) {
      return;
    }
    byte[] message = bytes.toByteArray();
    for (int i = 0; i < this.client.messageListeners.size(); i++) {
      this.client.messageListeners.get(i).onMessage(message);
    }
  }

  @Override
  public void onClosing(WebSocket webSocket, int code, String reason) {
    // Answers the server's close with code 1000; neither this method nor onClosed clears the
    // flags.
    webSocket.close(1000, null);
  }

  @Override
  public void onFailure(WebSocket webSocket, Throwable t, Response response) {
    // The orchestrator hears of the failure first, and the one-second pause blocks OkHttp's
    // callback thread before the flags are cleared and connect is retried.
    IDnowOrchestrator.getInstance().onWebSocketFailure();
    try {
      Thread.sleep(1000);
    } catch (InterruptedException e) {
      e.getMessage();
    }
    this.client.connected = false;
    this.client.connecting = false;
    if (!this.client.closedByUser) {
      this.client.connect();
    }
  }

  @Override
  public void onClosed(WebSocket webSocket, int code, String reason) {
    super.onClosed(webSocket, code, reason);
  }
}
