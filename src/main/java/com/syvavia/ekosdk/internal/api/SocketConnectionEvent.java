/*
 * Snapshot of one socket event for a user. The constructor reads the socket's connection flag once
 * and keeps only that flag. So isConnected reports the state at creation, not the socket's later
 * state.
 */
package com.syvavia.ekosdk.internal.api;

import com.google.common.base.MoreObjects;

import io.socket.client.Socket;

import java.util.Arrays;

public class SocketConnectionEvent {

  final String userId;
  final boolean isConnected;
  final String event;
  final Object[] args;

  /**
   * Package-private. The socket must be non-null because connected() is called on it here. The
   * socket itself is not stored, so later state changes never reach this object.
   */
  SocketConnectionEvent(String userId, Socket socket, String event, Object[] args) {
    this.userId = userId;
    this.isConnected = socket.connected();
    this.event = event;
    this.args = args;
  }

  public Object[] getArgs() {
    return args;
  }

  public String getEvent() {
    return event;
  }

  public String getUserId() {
    return userId;
  }

  public boolean isConnected() {
    return isConnected;
  }

  @Override
  public String toString() {
    // Arrays.deepToString prints nested arrays inside args element by element, and prints "null"
    // when args itself is null.
    return MoreObjects.toStringHelper(this)
        .add("userId", userId)
        .add("isConnected", isConnected)
        .add("event", event)
        .add("args", Arrays.deepToString(args))
        .toString();
  }
}
