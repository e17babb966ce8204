package com.weldevex.wsclient;

/**
 * Events of a DYWebSocketClient, delivered one at a time on its serial thread.
 */
public interface DYWebSocketListener {

    void webSocketOnConnectError();

    void webSocketOnConnected();

    void webSocketOnDisconnected();

    void webSocketOnTextMessage(String message);
}
