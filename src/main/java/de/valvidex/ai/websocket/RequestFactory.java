/*
 * Builds each outgoing WebSocketRequest from an id, a Command, the session key and an optional
 * SessionState, then adds payload entries with chained put calls. Every builder goes through
 * create. START and SHOW_DOCUMENT_INSTRUCTION pair their command with the state of the same name,
 * while RECONNECT and ABORT send a null state.
 */
package de.valvidex.ai.websocket;

import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.WebSocketRequest;
import de.valvidex.core.network.WebSocketClient;

/**
 * Builds the request frames the client sends. Images travel as JPEG bytes in data.image, document
 * corners as data.corners (eight numbers: x and y of four points).
 */
public class RequestFactory {

    public static WebSocketRequest create(int id, Command command, String sessionKey, SessionState state) {
        return new WebSocketRequest(id, command, sessionKey, state);
    }

    public static WebSocketRequest createStartRequest(int id, String sessionKey) {
        return create(id, Command.START, sessionKey, SessionState.START);
    }

    public static WebSocketRequest createReconnectRequest(int id, String sessionKey) {
        return create(id, Command.RECONNECT, sessionKey, null);
    }

    public static WebSocketRequest createAbortRequest(int id, String sessionKey) {
        return create(id, Command.ABORT, sessionKey, null);
    }

    public static WebSocketRequest createDocumentInstructionRequest(int id, String sessionKey) {
        return create(id, Command.SHOW_DOCUMENT_INSTRUCTION, sessionKey, SessionState.SHOW_DOCUMENT_INSTRUCTION);
    }

    public static WebSocketRequest createClassificationRequest(int id, byte[] image, String sessionKey,
                                                               SessionState state, Corners corners) {
        // Null corners pass null instead of calling toList. Otherwise the points are interleaved:
        // ofRect(0, 0, 100, 50) gives 0, 0, 100, 0, 100, 50, 0, 50.
        return create(id, Command.CLASSIFICATION, sessionKey, state)
                .put("image", image)
                .put("corners", corners == null ? null : corners.toList());
    }

    /**
     * Carries no id of its own; it takes the next one of the shared counter.
     */
    public static WebSocketRequest createSecurityFeatureRequest(int type, String sessionKey, SessionState state,
                                                                byte[] image, Corners corners, long timeStamp) {
        // Pre-increment under a lock on WebSocketClient.class. A counter at 7 gives this request
        // id 8 and stays at 8. Any other code that bumps the counter must hold the same lock for
        // ids to stay unique.
        int id;
        synchronized (WebSocketClient.class) {
            id = ++WebSocketClient.instanceCounter;
        }
        return create(id, Command.SECURITY_FEATURE, sessionKey, state)
                .put("type", type)
                .put("image", image)
                .put("corners", corners == null ? null : corners.toList())
                .put("timestamp", timeStamp);
    }

    /**
     * A one-image builder where the caller picks the command. It adds no corners.
     */
    public static WebSocketRequest createImageRequest(int id, Command command, String sessionKey,
                                                      SessionState state, byte[] image) {
        return create(id, command, sessionKey, state).put("image", image);
    }
}
