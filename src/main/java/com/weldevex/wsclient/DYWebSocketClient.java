/*
 * Wraps one WebSocket at a time and forwards its connect error, connected, disconnected and text
 * events to a listener. Every callback is posted to one static single-thread executor, so listener
 * calls from all clients run one by one in the order they were posted. connectAsynchronously
 * disconnects any current socket, creates a new one, adds the event adapter, then starts
 * connecting; disconnect and sendMessage act on whichever socket is current and do nothing before
 * the first connect.
 */
package com.weldevex.wsclient;

import com.weldevex.dyutils.threads.DYRunnable;
import com.weldevex.dyutils.threads.DYThreadFactory;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketFrame;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DYWebSocketClient {

    /**
     * Static, so the callbacks of every client instance share this one thread.
     */
    private static ExecutorService mSerialExecutor;
    private static final String THREAD_NAME = "DYWebSocketClient";

    static {
        mSerialExecutor = Executors.newSingleThreadExecutor(new DYThreadFactory(THREAD_NAME));
    }

    private DYWebSocketListener mListener;
    /**
     * Volatile because it is written on the caller's thread and read on the socket library's
     * threads in onDisconnected.
     */
    private volatile WebSocket mWS;

    public DYWebSocketClient(DYWebSocketListener listener) {
        mListener = listener;
    }

    /**
     * Any Throwable from creating or starting the socket is reported to the listener as a connect error.
     */
    private void createAndConnect(String url) {
        try {
            // The previous socket is disconnected before being replaced. Its own adapter still
            // holds this client's listener, but its disconnect event is not delivered once it is
            // no longer the current socket.
            disconnect();
            // createSocket can throw for a bad url; that lands in the catch below.
            mWS = new WebSocketFactory().createSocket(url);
            // The adapter is added before connecting so no early connect event is missed.
            createListeners();
            mWS.connectAsynchronously();
        } catch (Throwable throwable) {
            // Errors from disconnect, creation or connect all take this path, so the listener sees
            // one kind of failure.
            runOnExecutor(new DYRunnable(THREAD_NAME) {
                @Override
                public void onRun() {
                    if(mListener != null) {
                        mListener.webSocketOnConnectError();
                    }
                }
            });
        }
    }

    private void createListeners() {
        if(mWS != null) {
            mWS.addListener(new WebSocketAdapter() {

                @Override
                public void onConnectError(WebSocket websocket, WebSocketException exception) throws Exception {
                    super.onConnectError(websocket, exception);
                    runOnExecutor(new DYRunnable(THREAD_NAME) {
                        @Override
                        public void onRun() {
                            if(mListener != null) {
                                mListener.webSocketOnConnectError();
                            }
                        }
                    });
                }

                @Override
                public void onConnected(
                    WebSocket websocket, Map<String, List<String>> headers) throws Exception {
                    super.onConnected(websocket, headers);
                    runOnExecutor(new DYRunnable(THREAD_NAME) {
                        @Override
                        public void onRun() {
                            if(mListener != null) {
                                mListener.webSocketOnConnected();
                            }
                        }
                    });
                }

                @Override
                public void onDisconnected(WebSocket websocket, WebSocketFrame serverCloseFrame,
                                           WebSocketFrame clientCloseFrame, boolean closedByServer) throws Exception {
                    super.onDisconnected(websocket, serverCloseFrame, clientCloseFrame, closedByServer);
                    // The check runs on the library's thread before anything is posted.
                    if(websocket != mWS) {
                        return;
                    }
                    runOnExecutor(new DYRunnable(THREAD_NAME) {
                        @Override
                        public void onRun() {
                            if(mListener != null) {
                                mListener.webSocketOnDisconnected();
                            }
                        }
                    });
                }

                @Override
                public void onTextMessage(WebSocket websocket, final String text) {
                    runOnExecutor(new DYRunnable(THREAD_NAME) {
                        @Override
                        public void onRun() {
                            if(mListener != null) {
                                // Both markers are removed wherever they appear, so
                                // "<DY_MSG_START>hi<DY_MSG_END>" reaches the listener as "hi".
                                String msg = text.replace("<DY_MSG_START>", "")
                                    .replace("<DY_MSG_END>", "");
                                mListener.webSocketOnTextMessage(msg);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Every listener call goes through here, keeping them off the library's threads and in order.
     */
    private void runOnExecutor(DYRunnable runnable) {
        mSerialExecutor.execute(runnable);
    }

    public void connectAsynchronously(String url) {
        createAndConnect(url);
    }

    public void disconnect() {
        // The reference is kept after disconnecting, so mWS stays the last created socket until
        // the next connect replaces it.
        if(mWS != null) {
            mWS.disconnect();
        }
    }

    public void sendMessage(String message) {
        // Before the first connect there is no socket and the message is dropped without any
        // error.
        if(mWS != null) {
            mWS.sendText(message);
        }
    }
}
